/*
 * Turns the differential manager's service-state stream into a four-value connection state for the
 * UI, and exposes a few of the manager's streams as they are. The mediator only follows the
 * service state while `connectionStateView` has active observers. When the view model is cleared,
 * it publishes `Disconnected(1)` and then stops the manager's network check and connection, in
 * that order.
 */
package app.differential

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.core.ServiceRegistry
import app.data.DataMessagesCache
import app.gnss.DifferentialManager
import app.rating.RequestState
import device.connection.TruPulseConnection
import app.helpers.NetworkConnectivityLiveData
import offset.ToolbarViewModel
import app.service.ReadingController
import location.SettingsViewModel
import com.belredor.model.differential.DifferentialServiceState

class DifferentialStatusViewModel(
    readingService: ReadingController,
    val differentialManager: DifferentialManager,
    val keyboardViewStateRepository: RequestState,
    val networkConnectivityLiveData: NetworkConnectivityLiveData,
    dataMessageCache: DataMessagesCache,
    val settingsManager: SettingsViewModel,
    truPulseDeviceConnection: TruPulseConnection
) : ToolbarViewModel(readingService, truPulseDeviceConnection, dataMessageCache)
{
    /**
     * Passed through unchanged from the manager; this class does not map or filter it.
     */
    val differentialFlow = differentialManager.serviceStateEvent

    val satelliteCountLiveData = differentialManager.reconnectCount
    val mountPointCount = differentialManager.maxRetries

    /**
     * Private and writable, so only the mapping in `init` changes the state; the UI reads it
     * through the `LiveData` view below.
     */
    private val connectionStateLiveData = MediatorLiveData<ConnectionState>()
    val connectionStateView: LiveData<ConnectionState>
        get() = connectionStateLiveData

    /**
     * UI-side states; each is set only by the `when` mapping in `init`, apart from the initial
     * NONE.
     */
    enum class ConnectionState {
        NONE, WORKING, CONNECTING, FAILED
    }

    init {
        ServiceRegistry.getAppPreferences(settingsManager.settingsPreferences.context)
            .getBoolean("replace_device_dialog_dismiss", false)

        // Set synchronously with `value`, so a view observing right after construction sees NONE
        // rather than no value. This requires construction on the main thread.
        connectionStateLiveData.value = ConnectionState.NONE

        val serviceStateLive = differentialManager.serviceState

        // Unknown states leave the current connection state untouched
        connectionStateLiveData.addSource(serviceStateLive) { state ->
            when (state) {
                is DifferentialServiceState.Disconnected -> {
                    // Reason 1 maps to NONE, so it is not shown as a failure; any other reason,
                    // for example 2, maps to FAILED.
                    connectionStateLiveData.postValue(
                        if (state.reason == 1) ConnectionState.NONE else ConnectionState.FAILED
                    )
                }
                // The mapped states are posted asynchronously with `postValue`. If several are
                // posted before the main thread runs, only the last one reaches observers.
                DifferentialServiceState.Connecting -> {
                    connectionStateLiveData.postValue(ConnectionState.NONE)
                }
                DifferentialServiceState.Connected -> {
                    connectionStateLiveData.postValue(ConnectionState.CONNECTING)
                }
                DifferentialServiceState.Searching -> {
                    connectionStateLiveData.postValue(ConnectionState.WORKING)
                }
                else -> {}
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Reason 1 is the value the mapping above treats as NONE, so listeners of the manager see
        // a normal stop rather than FAILED.
        differentialManager.publishConnectionState(DifferentialServiceState.Disconnected(1))
        // Called after the Disconnected state is published, so that state goes out before the
        // network check and connection are torn down.
        differentialManager.cancelNetworkCheck()
        differentialManager.resetConnection()
    }
}
