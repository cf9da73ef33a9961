/*
 * Drives a connect button and a search timer from the current differential service state. bindView
 * must be called before updateState, because updateState reads the lateinit view and throws if it
 * was never set. The button does not change state by itself: a click hands the last state given to
 * updateState, or the initial Disconnected(1), to the listener, and any new state reaches this
 * view only through updateState.
 */
package app.ui

import android.view.View
import android.widget.Chronometer

import androidx.appcompat.widget.AppCompatButton

import com.belredor.eostoolspro.R
import com.belredor.model.differential.DifferentialServiceState

class DifferentialServiceView {

    /**
     * This is the state a click reports if it comes before the first updateState call.
     */
    var serviceState: DifferentialServiceState = DifferentialServiceState.Disconnected(1)

    private lateinit var view: View

    interface StateListener {
        fun onStateChanged(state: DifferentialServiceState)
    }

    fun bindView(view: View, listener: StateListener) {
        this.view = view
        view.findViewById<AppCompatButton>(R.id.connectAction).setOnClickListener {
            // serviceState is read when the click happens, so the listener gets the latest state,
            // not the one current at binding.
            listener.onStateChanged(serviceState)
        }
    }

    fun getView() = view

    fun updateState(state: DifferentialServiceState, searchStartTime: Long) {
        // Stored before the views change, so the next button click reports this state.
        serviceState = state

        when (state) {
            is DifferentialServiceState.Searching -> {
                getView().findViewById<Chronometer>(R.id.timerLabel)
                    .setVisibility(View.VISIBLE)
                // Chronometer.base is measured against SystemClock.elapsedRealtime, so
                // searchStartTime must come from that clock; a base 5000 ms before now shows
                // 00:05.
                getView().findViewById<Chronometer>(R.id.timerLabel).base =
                    searchStartTime
                getView().findViewById<Chronometer>(R.id.timerLabel).start()
                // While searching or connected the button offers stop on the dark background; in
                // the other states it offers start, or retry when idle, on the blue background.
                getView().findViewById<AppCompatButton>(R.id.connectAction)
                    .setText(R.string.stop_action)
                getView().findViewById<AppCompatButton>(R.id.connectAction)
                    .setBackgroundResource(R.drawable.background_dark_rounded_button)
            }

            is DifferentialServiceState.Connected -> {
                // In every state except Searching the timer is hidden but still started, and its
                // base stays as it was.
                getView().findViewById<Chronometer>(R.id.timerLabel)
                    .setVisibility(View.INVISIBLE)
                getView().findViewById<Chronometer>(R.id.timerLabel).start()
                getView().findViewById<AppCompatButton>(R.id.connectAction)
                    .setText(R.string.stop_action)
                getView().findViewById<AppCompatButton>(R.id.connectAction)
                    .setBackgroundResource(R.drawable.background_dark_rounded_button)
            }

            is DifferentialServiceState.Disconnected -> {
                getView().findViewById<Chronometer>(R.id.timerLabel)
                    .setVisibility(View.INVISIBLE)
                getView().findViewById<Chronometer>(R.id.timerLabel).start()
                getView().findViewById<AppCompatButton>(R.id.connectAction)
                    .setText(R.string.start_action)
                getView().findViewById<AppCompatButton>(R.id.connectAction)
                    .setBackgroundResource(R.drawable.background_blue_rounded_button)
            }

            is DifferentialServiceState.Connecting -> {
                getView().findViewById<Chronometer>(R.id.timerLabel)
                    .setVisibility(View.INVISIBLE)
                getView().findViewById<Chronometer>(R.id.timerLabel).start()
                getView().findViewById<AppCompatButton>(R.id.connectAction)
                    .setText(R.string.start_action)
                getView().findViewById<AppCompatButton>(R.id.connectAction)
                    .setBackgroundResource(R.drawable.background_blue_rounded_button)
            }

            is DifferentialServiceState.Idle -> {
                getView().findViewById<Chronometer>(R.id.timerLabel)
                    .setVisibility(View.INVISIBLE)
                getView().findViewById<Chronometer>(R.id.timerLabel).start()
                getView().findViewById<AppCompatButton>(R.id.connectAction)
                    .setText(R.string.retry)
                getView().findViewById<AppCompatButton>(R.id.connectAction)
                    .setBackgroundResource(R.drawable.background_blue_rounded_button)
            }
        }
    }
}
