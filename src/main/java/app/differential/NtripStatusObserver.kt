/*
 * Acts on NTRIP differential service states and logs each one. On Connecting it asks the NTRIP
 * view model to start the correction process, and shows a wait toast if that returns false. On
 * Searching it replaces the differential manager's network-check timer. Disconnected, Connected,
 * Idle and null do nothing.
 */
package app.differential

import android.util.Log
import android.view.View
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.ui.home.HomeFragment
import com.belredor.model.differential.DifferentialServiceState
import app.differential.ntrip.NtripStatusViewModel
import app.gnss.NetworkCheckTask
import app.helpers.AppHelpers
import java.util.Timer

class NtripStatusObserver(private val fragment: HomeFragment, private val view: View) : (DifferentialServiceState?) -> Unit {
    override fun invoke(differentialServiceState: DifferentialServiceState?) {
        Log.d("NtripStatusDiff", "differentialServiceState: $differentialServiceState")
        when (differentialServiceState) {
            is DifferentialServiceState.Disconnected, DifferentialServiceState.Connected -> {
            }

            DifferentialServiceState.Connecting -> {
                // The hard cast requires ntripViewModel to hold an NtripStatusViewModel.
                if (!((fragment.ntripViewModel.value) as NtripStatusViewModel).startCorrectionProcess()) {
                    AppHelpers.showToast(
                        fragment.context,
                        view.context.getString(R.string.wait_for_connection)
                    )
                }
            }

            DifferentialServiceState.Searching -> {
                val differentialManager = fragment.getMainActivityViewModel().differentialManager
                // Cancelling runs before the timer field is overwritten, while the old timer is
                // still reachable through it.
                differentialManager.cancelNetworkCheck()
                differentialManager.networkCheckTimer = Timer()
                // The first check runs after 5000 ms and then every 20000 ms at a fixed rate. A
                // java.util.Timer runs its tasks on its own background thread, not the main
                // thread.
                differentialManager.networkCheckTimer!!.scheduleAtFixedRate(
                    NetworkCheckTask(differentialManager),
                    5000,
                    20000
                )
            }

            DifferentialServiceState.Idle -> {
            }

            else -> {}
        }
    }
}
