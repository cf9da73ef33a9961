/*
 * Drives the reconnect UI from differential service states, sharing reconnectionCount and
 * mReconnectSnackbar with the fragment and ReconnectSnackbarObserver. Disconnected shows a
 * snackbar for known reasons, then dismisses and clears the reconnect snackbar and sets the count
 * to 2. Connecting dismisses that snackbar and sets the count to 2. Idle forgets the snackbar when
 * the count is 1. Otherwise it builds the snackbar if missing and feeds it countdown values. Other
 * states and null change nothing.
 */
package app.differential

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.ui.MainActivity
import com.belredor.eostoolspro.ui.home.HomeFragment
import com.belredor.model.differential.DifferentialServiceState
import com.google.android.material.snackbar.BaseTransientBottomBar
import app.snackbar.CustomSnackbar
import androidx.lifecycle.Observer

class ServiceStateObserver(private val fragment: HomeFragment) : (DifferentialServiceState?) -> Unit {
    // One countdown observer instance, so observing it again with the same owner adds nothing.
    private val reconnectCountdownObserver = Observer(ReconnectCountdownObserver(fragment))
    override fun invoke(value: DifferentialServiceState?) {
        val differentialServiceState = value
        if (differentialServiceState is DifferentialServiceState.Disconnected) {
            // Reasons without a branch show no snackbar but still run the reset below.
            when (differentialServiceState.reason) {
                DifferentialError.Disconnect.cause.UNAUTHORIZED -> {
                    (fragment.activity as? MainActivity)?.showSnackbar(
                        fragment.getString(
                            R.string.connection_to_diff_failed_error_message_reason_unauthorized
                        )
                    )
                }

                DifferentialError.Disconnect.cause.UNKNOWN_HOST -> {
                    (fragment.activity as? MainActivity)?.showSnackbar(
                        fragment.getString(
                            R.string.connection_to_diff_failed_error_message_reason_unknown_host
                        )
                    )
                }

                DifferentialError.Disconnect.cause.CONNECTION_TIMEOUT -> {
                    (fragment.activity as? MainActivity)?.showSnackbar(
                        fragment.getString(
                            R.string.connection_to_diff_failed_error_message_reason_timeout
                        )
                    )
                }

                DifferentialError.Disconnect.cause.SOCKET_TIMEOUT -> {
                    (fragment.activity as? MainActivity)?.showSnackbar(
                        fragment.getString(
                            R.string.connection_to_diff_failed_error_message_reason_socket_timeout
                        )
                    )
                }

                DifferentialError.Disconnect.cause.UNKNOWN -> {
                    (fragment.activity as? MainActivity)?.showSnackbar(
                        fragment.getString(
                            R.string.connection_to_diff_failed_error_message
                        )
                    )
                }

                else -> {}
            }
            // Runs for every Disconnected reason, so any reconnect snackbar is closed and
            // forgotten. With the count at 2, the next Idle rebuilds the snackbar.
            fragment.mReconnectSnackbar?.dismiss()
            fragment.mReconnectSnackbar = null
            fragment.reconnectionCount = 2
        }
        if (differentialServiceState is DifferentialServiceState.Connecting) {
            // Unlike Disconnected, this keeps the snackbar reference, so a later Idle reuses this
            // instance instead of inflating a new one.
            fragment.mReconnectSnackbar?.dismiss()
            fragment.reconnectionCount = 2
        }
        if (differentialServiceState is DifferentialServiceState.Idle) {
            // Count 1 is set by ReconnectSnackbarObserver after the last attempt. Idle then
            // forgets the snackbar without dismissing it.
            if (fragment.reconnectionCount == 1) {
                fragment.mReconnectSnackbar = null
            } else {
                if (fragment.mReconnectSnackbar == null) {
                    // Centered, indefinite snackbar shown while the connection is retried
                    val contentView: View = fragment.requireActivity().findViewById(android.R.id.content)
                    // The activity's content container becomes the parent the custom snackbar is
                    // inflated into and attached to.
                    val parent = contentView as ViewGroup
                    // The listener is read once, so a later change to mSnackbarActionClickListener
                    // does not reach an already built snackbar.
                    val listener = fragment.mSnackbarActionClickListener
                    val content: View = LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_custom_snackbar, parent, false)
                    val mReconnectSnackbar = CustomSnackbar(parent, content, CustomSnackbar.CustomSnackbarCallback(content))
                    mReconnectSnackbar.actionView.setOnClickListener(listener)
                    // The cast requires FrameLayout params on the snackbar view. CENTER then
                    // places the snackbar mid-screen instead of at the bottom.
                    val params = mReconnectSnackbar.view.layoutParams as FrameLayout.LayoutParams
                    params.gravity = Gravity.CENTER
                    mReconnectSnackbar.view.layoutParams = params
                    // Stays shown until the Disconnected or Connecting branch dismisses it.
                    mReconnectSnackbar.duration = BaseTransientBottomBar.LENGTH_INDEFINITE
                    fragment.mReconnectSnackbar = mReconnectSnackbar
                }
                // Values from satelliteCountLiveData become the attempt number shown by
                // ReconnectCountdownObserver. Tying the observer to viewLifecycleOwner removes it
                // when the fragment's view is destroyed.
                fragment.getMainActivityViewModel().satelliteCountLiveData
                    .observe(
                        fragment.viewLifecycleOwner, reconnectCountdownObserver
                    )
            }
        }
    }
}
