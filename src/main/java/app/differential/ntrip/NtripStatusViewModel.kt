/*
 * Drives the NTRIP status screen by exposing the stored NTRIP settings, mirroring the differential
 * manager's service state and starting a connection and then a mount point request. connect
 * chooses a configuration and sets pendingStart. When the service state later reports Connecting,
 * the init observer clears the flag and calls startCorrectionProcess, which asks the connected
 * service for the chosen mount point on an IO coroutine. updatePosition and disconnectRequest
 * serve the status click listener.
 */
package app.differential.ntrip

import android.util.Log
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import app.gnss.DifferentialManager
import androidx.lifecycle.MutableLiveData
import app.helpers.NetworkConnectivityLiveData
import app.helpers.AppHelpers
import com.belredor.eostoolspro.service.differential.ntipdip.NtripDipDifferentialConnectionService
import com.belredor.model.differential.DifferentialServerType
import com.belredor.model.differential.DifferentialServiceState
import com.google.android.gms.maps.model.LatLng
import differential.state.DifferentialState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NtripStatusViewModel(
    val differentialManager: DifferentialManager,
    val observerNetworkConnectivityLiveData: NetworkConnectivityLiveData
) : ViewModel() {

    /**
     * Set by connect, and by startCorrectionProcess while already connected; the service-state
     * observer consumes it once on the next Connecting state.
     */
    private var pendingStart = false

    val serviceStateLiveData = MediatorLiveData<DifferentialServiceState>()
    val serviceState = serviceStateLiveData

    val ntripSettingsLiveData = differentialManager
        .getServerStateLive(DifferentialServerType.NTRIP)

    val disconnectRequest = MutableLiveData<Boolean>()

    init {
        // MediatorLiveData only forwards from its sources while it has an active observer, so the
        // auto-start below needs something observing serviceState.
        serviceState.addSource(differentialManager.serviceState) {

            // Update status
            serviceStateLiveData.value = it

            // Waiting for a connection, so lets auto-start the service
            if (it ==DifferentialServiceState.Connecting && pendingStart) {
                pendingStart = false
                startCorrectionProcess()
            }
        }
    }

    override fun onCleared() {
        differentialManager.cancelNetworkCheck()
    }

    /**
     * Returns false without connecting when the settings, ip, port, mount point or HTTPS flag are
     * missing; login and password fall back to empty strings.
     */
    fun connect(type: DifferentialServerType): Boolean {
        val state = ntripSettingsLiveData.value
                as? DifferentialState.NtripDifferentialState
                ?: return false

        val ip = state.ip ?: return false
        val port = state.port ?: return false
        val login = state.login.orEmpty()
        val password = state.password.orEmpty()
        val mountpoint = state.mountpoint ?: return false
        val httpsEnabled = state.httpsEnabled ?: return false

        val config = createUdpServerConfig(
            ip = ip,
            port = port,
            login = login,
            password = password,
            mountpoint = mountpoint,
            manualGga = true,
        )

        val nonHttpsConfig = createNonHttpsNtripConfig(
            ip = ip,
            port = port,
            login = login,
            password = password,
            mountpoint = mountpoint,
        )

        // The flag is set before the connectivity check, so it stays set even when no connection
        // is made and false is returned.
        pendingStart = true
        // Inside with, this is true only when connectivity is known to be online, and a null value
        // counts as offline. For example, being online with httpsEnabled false uses nonHttpsConfig
        // and returns true.
        with(observerNetworkConnectivityLiveData.value == true) {
            when {
                this && httpsEnabled -> {
                    differentialManager.connectToServer(
                        type, config, false
                    )
                    return true

                }
                this -> {
                    differentialManager.connectToServer(
                        type, nonHttpsConfig, false
                    )
                    return true
                }
                else -> Unit
            }
        }

        return false
    }

    /**
     * Returns false only when already connected or when the settings or mount point are missing;
     * the two toast failures still return true.
     */
    fun startCorrectionProcess(): Boolean {
        // If service is already started, lets wait for disconnect and reconnection.
        // More robust to issue the connection/auto-start again.
        if (serviceState.value == DifferentialServiceState.Connected) {
            pendingStart = true
            return false
        }
        // Service not started
        val state = ntripSettingsLiveData.value as? DifferentialState.NtripDifferentialState ?: return false
        val mountPoint = state.mountpoint ?: return false

        with(differentialManager) {
            Log.d("DifferentialManager", "startCorrectionProcess service: $service")
            val connectionService = service as? NtripDipDifferentialConnectionService
            if (connectionService == null) {
                AppHelpers.showToast(appContext, "Can not connect to service. Service: $connectionService")
                return true
            }

            val connected = with(connectionService) {
                // The service counts as usable only when both socket streams are present and the
                // socket is connected.
                inputSocketStream != null && outputSocketStream != null && socket?.isConnected == true
            }
            if (!connected) {
                AppHelpers.showToast(appContext, "Can not use service, it is not yet connect. Try to disconnect and connect again.")
                return true
            }

            // Runs the request on an IO coroutine in the service's own scope, so this method does
            // not wait for it.
            connectionService.launch(Dispatchers.IO) {
                connectionService.requestMountPoint(mountPoint)
            }
        }
        return true
    }

    fun updatePosition(latLng: LatLng?) {
        val ntripSettings = ntripSettingsLiveData.value as? DifferentialState.NtripDifferentialState ?: return
        // Passing null clears the static GGA position; nothing is saved when no NTRIP settings are
        // stored.
        differentialManager.saveState(DifferentialServerType.NTRIP,ntripSettings.copy(useStaticGga = latLng))
    }

}
