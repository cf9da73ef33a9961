/*
 * Shows the status of a running radio differential connection. It binds a connection widget,
 * mirrors the device name and auto-start flag from the view model's state, runs an elapsed-time
 * chronometer, and turns the main button into a stop action. A second LiveData stream watches the
 * service state and navigates to the radio config screen when that state is null or Disconnected.
 * The view model's network check is cancelled only when the fragment itself is destroyed.
 */
package com.belredor.eostoolspro.ui.differential.radio

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Chronometer
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import androidx.navigation.ActionOnlyNavDirections
import com.belredor.eostoolspro.R
import com.belredor.model.differential.DifferentialServerType
import com.belredor.model.differential.DifferentialServiceState
import differential.state.DifferentialState
import app.helpers.AppUtils
import org.koin.androidx.viewmodel.ext.android.viewModel
import radiostatus.RadioStatusViewModel
import radiostatus.StatusClickHandler
import app.ui.DifferentialConnectionView

class RadioStatusDifferentialFragment : Fragment() {

    private val viewModel: RadioStatusViewModel by viewModel()

    /**
     * The lazy widget is created on first use in onViewCreated and then kept for the whole
     * fragment instance, so a recreated view is bound to the same object.
     */
    private val connectionView by lazy {
        DifferentialConnectionView(DifferentialServerType.RADIO)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_differential_radio_status, container, false)

    override fun onDestroy() {
        super.onDestroy()
        // This runs in onDestroy, not onDestroyView, so the check keeps going while only the view
        // is torn down.
        viewModel.connection.cancelNetworkCheck()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        connectionView.bind(
            childFragmentManager,
            view,
            DifferentialConnectionView.ControlState(true, StatusClickHandler(this, 0)),
            null
        )

        viewModel.connectionStateLiveData.observe(viewLifecycleOwner) { state ->
            with(state as DifferentialState.RadioDifferentialState) {
                val ip = view.findViewById<TextView>(R.id.bluetoothName)
                // A null deviceName counts as "", so a null name over an empty label changes
                // nothing, and text is only reassigned when it differs.
                if (ip.text.toString() != (deviceName ?: ""))
                    ip.text = deviceName ?: ""
                // A null autoStart shows the toggle unchecked.
                connectionView.setAutoStartChecked(autoStart ?: false)
            }
        }

        // Leave the status screen once the radio service is no longer running
        viewModel.connection.serviceState.observe(viewLifecycleOwner) { status ->
            if (status == null || status is DifferentialServiceState.Disconnected) {
                AppUtils.navigate(ActionOnlyNavDirections(R.id.action_statusRadio_to_configRadio), this)
            }
        }

        // Chronometer displays elapsedRealtime minus base, so taking the base from the connection
        // keeps the count running from the connection's start instead of restarting at zero.
        view.findViewById<Chronometer>(R.id.timerLabel)
            .setBase(viewModel.connection.elapsedBase())
        view.findViewById<Chronometer>(R.id.timerLabel).start()

        view.findViewById<AppCompatButton>(R.id.connectAction).setText(R.string.stop_action)
        view.findViewById<AppCompatButton>(R.id.connectAction)
            .setBackgroundResource(R.drawable.background_dark_rounded_button)
        view.findViewById<AppCompatButton>(R.id.connectAction)
            .setOnClickListener(StatusClickHandler(this, 1))
    }
}
