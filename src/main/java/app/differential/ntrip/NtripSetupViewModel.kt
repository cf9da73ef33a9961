package app.differential.ntrip

import androidx.lifecycle.ViewModel
import app.gnss.DifferentialManager
import app.helpers.NetworkConnectivityLiveData
import com.belredor.model.differential.DifferentialServerType
import differential.state.DifferentialState

class NtripSetupViewModel(
    val differentialManager: DifferentialManager,
    val observerNetworkConnectivityLiveData: NetworkConnectivityLiveData
) : ViewModel() {

    val ntripServerLiveData =
        differentialManager.getServerStateLive(DifferentialServerType.NTRIP)

    /**
     * Stores the flag in httpsEnabled, which connect reads to choose its config. Nothing is saved
     * while no NTRIP state is stored.
     */
    fun setAutoConnect(autoConnect: Boolean) {
        differentialManager.getServerStateLive(DifferentialServerType.NTRIP).value
            ?.let { it as DifferentialState.NtripDifferentialState }
            ?.let { differentialManager.saveState(DifferentialServerType.NTRIP, it.copy(httpsEnabled = autoConnect)) }

    }
}
