/*
 * Reacts to network availability for the differential connection, and ignores null values. On loss
 * it shows a snackbar and stops data reading through the differential manager. On regain it reads
 * the manager's reconnect state. Only ReconnectRequired asks the NTRIP view model to connect, and
 * a failed connect is reported in a snackbar.
 */
package app.differential

import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.ui.MainActivity
import com.belredor.eostoolspro.ui.home.HomeFragment
import com.belredor.model.differential.DifferentialServerType
import app.differential.ntrip.NetworkReconnectState
import app.differential.ntrip.NtripStatusViewModel

class NetworkStateObserver(private val fragment: HomeFragment) : (Boolean?) -> Unit {
    override fun invoke(input: Boolean?) {
        // The safe call ignores a null value, so an unknown availability causes no snackbar and no
        // stop.
        input?.let { networkAvailable ->
            if (!networkAvailable) {
                (fragment.activity as? MainActivity)?.showSnackbar(
                    fragment.getString(
                        R.string.home_network_connection_disconnected
                    )
                )
                fragment.getMainActivityViewModel().differentialManager.stopDataReading(1)
            } else {
                val reconnectState =
                    fragment.getMainActivityViewModel().differentialManager.networkReconnectState.value
                when (reconnectState) {
                    // The hard cast requires ntripViewModel to hold an NtripStatusViewModel. A
                    // false result from connect is the only case that shows the failure snackbar.
                    NetworkReconnectState.ReconnectRequired -> if (!((fragment.ntripViewModel.value) as NtripStatusViewModel).connect(
                            DifferentialServerType.NTRIP
                        )
                    ) {
                        (fragment.activity as? MainActivity)?.showSnackbar(
                            fragment.requireActivity().getString(R.string.failed_to_connect_to_server)
                        )
                    }

                    NetworkReconnectState.NotRequired -> {
                    }
                    else -> {
                        // do nothing
                    }
                }
            }
        }
    }
}
