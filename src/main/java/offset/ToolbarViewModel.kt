package offset

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.i0_2
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.y0_2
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
import device.connection.TruPulseConnection
import java.util.Timer

abstract class ToolbarViewModel(
    readingService: ReadingController,
    val truPulseDeviceConnection: TruPulseConnection,
    val dataMessageCache: DataMessagesCache
) : y0_2(), Refreshable, LabelProvider {
    private val transferState = i0_2<SelectionFlasher.Direction?>()
    val transferStateView = transferState
    val connected: i0_2<Boolean?> = i0_2<Boolean?>()

    val reading: i0_2<Boolean?> = i0_2<Boolean?>()
    val readingView = reading

    val idle: i0_2<Boolean?> = i0_2<Boolean?>()
    val idleView = idle
    val pollingController = BlinkController(idleView)
    val latestReading: LiveData<LocationValues> = dataMessageCache.modelSource
    val commandEvents: MutableLiveData<CommandEvent> = MutableLiveData()

    init {
        // Each emission of readingActive sets TX and each new geo info sets RX, so the most recent
        // source wins.
        transferStateView.l(readingService.readingActive) {
            transferState.k(
                SelectionFlasher.Direction.TX
            )
        }
        transferStateView.l(dataMessageCache.latestGeoInfoLive) {
            transferState.k(
                SelectionFlasher.Direction.RX
            )
        }
        val stateLiveData: LiveData<ConnectionState> = readingService.stateLiveData
        // reading is cleared on a measurement only while the TruPulse connection itself is
        // Connected.
        connected.l(stateLiveData) { x: ConnectionState? ->
            if (x is ConnectionState.Connected) {
                connected.i(true)
            }
            if (x is ConnectionState.OffsetMeasurementValue && truPulseDeviceConnection.connectionState.d() is ConnectionState.Connected) {
                reading.i(false)
            }
        }
        // Connected and a measurement both stop blinking. They differ only in the idle value they
        // set.
        idleView.l(stateLiveData) { x: ConnectionState? ->
            if (x is ConnectionState.Connected) {
                pollingController.stop()
                idle.i(false)
            } else if (x is ConnectionState.Searching) {
                pollingController.stop()
                // Each Searching state gets a new Timer. stop is called before it is handed to the
                // controller.
                val timer: Timer = Timer()
                pollingController.setTimer(timer)
                // The first blink comes after 200 ms and then every 200 ms, on the Timer's own
                // thread.
                timer.scheduleAtFixedRate(BlinkTask(pollingController), 200, 200)
            } else if (x is ConnectionState.OffsetMeasurementValue) {
                pollingController.stop()
                idle.i(true)
            }
        }
        readingView.l(truPulseDeviceConnection.connectionState) { x: ConnectionState? ->
            if (x is ConnectionState.Connected) {
                Log.e("Reading", "disconnected: " + x)
                // A stale Connected state leaves reading unchanged.
                if (!x.isStale()) {
                    reading.i(false)
                }
            }

            if (x is ConnectionState.OffsetMeasurementValue) {
                reading.i(true)
            }
        }
    }

    val location: LiveData<LocationValues>
         get() = latestReading

    /**
     * Final, so subclasses keep this order: disconnect first, then emit the TruPulse data
     * asynchronously.
     */
    final override fun stopReadingService() {
        truPulseDeviceConnection.disconnect()
        viewModelScope.launch {
            dataMessageCache.emitTruPulseData()
        }
    }

    override fun getLabel(): String {
        // The label is the TruPulse connection's device id.
        return truPulseDeviceConnection.connectedDeviceId
    }

    override fun stopBlinking() {
        pollingController.stop()
    }

    fun getReceiverConfig(): LiveData<ReceiverConfig> {
        return dataMessageCache.receiverConfigLive
    }
}
