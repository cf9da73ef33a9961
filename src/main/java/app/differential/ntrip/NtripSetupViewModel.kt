package app.differential.ntrip

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.event.Event
import app.gnss.DifferentialManager
import app.helpers.NetworkConnectivityLiveData
import com.belredor.model.differential.DifferentialServerType
import differential.state.DifferentialState

class NtripSetupViewModel(
    @JvmField
    val differentialManager: DifferentialManager,
    val observerNetworkConnectivityLiveData: NetworkConnectivityLiveData
) : ViewModel() {

    @JvmField
    val ntripServerLiveData =
        differentialManager.getServerStateLive(DifferentialServerType.NTRIP)

    /**
     * Stores the flag in httpsEnabled, which connect reads to choose its config. Nothing is saved
     * while no NTRIP state is stored.
     */
    fun setAutoConnect(autoConnect: Boolean) {
        differentialManager.getServerStateLive(DifferentialServerType.NTRIP).value
            ?.let { it as? DifferentialState.NtripDifferentialState }
            ?.let { differentialManager.saveState(DifferentialServerType.NTRIP, it.copy(httpsEnabled = autoConnect)) }

    }

    @JvmField
    val networkConnectivity: NetworkConnectivityLiveData = observerNetworkConnectivityLiveData

    /** Posted when the setup's mount point picker is closed without a pick. */
    @JvmField
    val mountPointSelected = MutableLiveData<Int>()

    /** Sent when the setup is asked to start again from the idle connect button. */
    @JvmField
    val setupState = MutableLiveData<Event<Boolean>>()

    fun saveIpAddress(ip: String) = saveNtripState { it.copy(ip = ip) }

    fun savePort(port: String) = saveNtripState { it.copy(port = port) }

    fun saveLogin(login: String) = saveNtripState { it.copy(login = login) }

    fun savePassword(password: String) = saveNtripState { it.copy(password = password) }

    /**
     * Saves the stored NTRIP state with one field changed; nothing is saved while none is stored.
     */
    private fun saveNtripState(change: (DifferentialState.NtripDifferentialState) -> DifferentialState.NtripDifferentialState) {
        (differentialManager.getServerStateLive(DifferentialServerType.NTRIP).value as? DifferentialState.NtripDifferentialState)
            ?.let { differentialManager.saveState(DifferentialServerType.NTRIP, change(it)) }
    }
}
