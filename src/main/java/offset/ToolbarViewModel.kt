/*
 * Abstract base view model that turns the reading service's state, the TruPulse connection state
 * and the data cache into toolbar indicators. MediatorLiveData fields combine the sources.
 * transferState marks send or receive activity, while connected, idle and reading follow
 * ConnectionState values, and a Searching state starts a blink timer through pollingController.
 * The same objects are also offered under other names, and the interface methods give the device
 * label, stop the blinking or disconnect the TruPulse.
 */
package offset

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.ViewModel
import app.data.DataMessagesCache
import com.belredor.eostoolspro.parser.ReceiverConfig
import ntrip.ConnectionState
import events.CommandEvent
import androidx.lifecycle.MutableLiveData
import app.ui.indicator.BlinkController
import app.ui.indicator.BlinkTask
import app.ui.indicator.SelectionFlasher
import kotlinx.coroutines.launch
import app.location.LocationValues
import app.service.ReadingController
import app.gnss.view.LabelProvider
import app.gnss.view.Refreshable
import app.gnss.view.BluetoothStatusSource
import device.connection.TruPulseConnection
import java.util.Timer

abstract class ToolbarViewModel(
    readingService: ReadingController,
    val truPulseDeviceConnection: TruPulseConnection,
    val dataMessageCache: DataMessagesCache
) : ViewModel(), Refreshable, LabelProvider, BluetoothStatusSource {
    /**
     * Holds whichever source emitted last: TX for the reading flag and RX for new geo info. The
     * emitted values themselves are ignored.
     */
    private val transferState = MediatorLiveData<SelectionFlasher.Direction?>()
    val transferStateView = transferState
    /**
     * This class only ever posts true here, whenever the reading state is an
     * OffsetMeasurementValue.
     */
    val connected: MediatorLiveData<Boolean?> = MediatorLiveData<Boolean?>()

    val reading: MediatorLiveData<Boolean?> = MediatorLiveData<Boolean?>()
    val readingView = reading

    val idle: MediatorLiveData<Boolean?> = MediatorLiveData<Boolean?>()
    val idleView = idle
    val pollingController = BlinkController(idleView)
    val latestReading: LiveData<LocationValues> = dataMessageCache.modelSource
    val commandEvents: MutableLiveData<CommandEvent> = MutableLiveData()

    init {
        transferStateView.addSource(readingService.readingActive) {
            transferState.setValue(
                SelectionFlasher.Direction.TX
            )
        }
        transferStateView.addSource(dataMessageCache.latestGeoInfoLive) {
            transferState.setValue(
                SelectionFlasher.Direction.RX
            )
        }
        val stateLiveData: LiveData<ConnectionState> = readingService.stateLiveData
        connected.addSource(stateLiveData) { x: ConnectionState? ->
            if (x is ConnectionState.OffsetMeasurementValue) {
                connected.postValue(true)
            }
            // reading turns false only when a measurement state arrives while the TruPulse
            // connection is itself Connected.
            if (x is ConnectionState.OffsetMeasurementValue && truPulseDeviceConnection.connectionState.value is ConnectionState.Connected) {
                reading.postValue(false)
            }
        }
        idleView.addSource(stateLiveData) { x: ConnectionState? ->
            if (x is ConnectionState.Connected) {
                pollingController.stop()
                idle.postValue(false)
            } else if (x is ConnectionState.Searching) {
                // stop runs before the new Timer is handed to pollingController. BlinkTask then
                // first fires after 200 ms and every 200 ms after that, five times a second.
                pollingController.stop()
                val timer: Timer = Timer()
                pollingController.timer = timer
                timer.scheduleAtFixedRate(BlinkTask(pollingController), 200, 200)
            } else if (x is ConnectionState.OffsetMeasurementValue) {
                pollingController.stop()
                idle.postValue(true)
            }
        }
        readingView.addSource(truPulseDeviceConnection.connectionState) { x: ConnectionState? ->
            if (x is ConnectionState.Connected) {
                Log.e("Reading", "disconnected: " + x)
                // A Connected state with no device name is stale and leaves reading unchanged,
                // while one that names a device sets it false.
                if (!x.isStale()) {
                    reading.postValue(false)
                }
            }

            if (x is ConnectionState.OffsetMeasurementValue) {
                reading.postValue(true)
            }
        }
    }

    val location: LiveData<LocationValues>
         get() = latestReading

    final override fun stopReadingService() {
        // Disconnects first, then emits the cached TruPulse data in viewModelScope without waiting
        // for it.
        truPulseDeviceConnection.disconnect()
        viewModelScope.launch {
            dataMessageCache.emitTruPulseData()
        }
    }

    override fun getLabel(): String {
        // The label is empty when no device id is known.
        return truPulseDeviceConnection.connectedDeviceId ?: ""
    }

    override fun stopBlinking() {
        pollingController.stop()
    }

    fun getReceiverConfig(): LiveData<ReceiverConfig> {
        return dataMessageCache.receiverConfigLive
    }

    /** Emits the receiver's reading state when its connection stops, so the screen can reopen the wizard. */
    val toolbarState = MediatorLiveData<ConnectionState>().apply {
        // Only Stopped states pass, so other states keep the last Stopped value. value is set
        // directly, because MediatorLiveData delivers source changes on the main thread.
        addSource(readingService.stateLiveData) { if (it is ConnectionState.Stopped) value = it }
    }

    /** Toolbar observables under the names the method screen uses. */
    val batteryState get() = getReceiverConfig()
    /**
     * dataActivity and exitEvent return transferStateView and connected themselves, not copies.
     */
    val dataActivity get() = transferStateView
    val exitEvent get() = connected
    val connectionEvent get() = toolbarState

    /** Whether the TruPulse is connected and reading, for the Bluetooth icon of the toolbar. */
    override val connectionState: LiveData<Boolean?> = readingView
}

/** A Connected state that names no device is left over from an earlier connection. */
private fun ConnectionState.Connected.isStale() = deviceName == null
