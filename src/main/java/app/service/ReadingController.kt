/*
 * Base for device reading back ends, sharing one LiveData of connection state that starts as
 * Available(true). Subclasses supply connect, disconnect, command writing and state publishing,
 * and close just calls disconnect. The nested ServiceConnection binds to a service and sets the
 * state to Available(false) when the binder has no service or the service disconnects. Otherwise
 * it installs a callback that forwards later states through postValue and, on start, unbinds and
 * stops the service.
 */
package app.service

import android.app.Service
import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import android.util.Log
import androidx.lifecycle.MutableLiveData
import app.device.DeviceConnection
import app.device.ServiceBinder
import app.helpers.AppUtils
import app.helpers.SingleLiveEvent
import ntrip.ConnectionState
import com.belredor.model.ReadingState
import com.belredor.model.connection.Device
import java.io.Closeable
import org.koin.core.component.KoinComponent

abstract class ReadingController : Closeable, KoinComponent {
    val readingActive = SingleLiveEvent<Boolean>()
    val stateLiveData = MutableLiveData<ConnectionState>().apply { value = ConnectionState.Available(true) }
    /**
     * connectionState and liveData are aliases for stateLiveData, so writes through any of them
     * reach the same observers.
     */
    val connectionState get() = stateLiveData
    val liveData: MutableLiveData<ConnectionState> get() = stateLiveData

    abstract fun onDataReceived(value: ByteArray)
    /**
     * Flags reading as active before writing, then sends the command without logging.
     */
    fun sendCommand2(command: String) {
        readingActive.value = true
        writeCommand(command, false)
    }

    abstract fun connect(device: Device)
    abstract fun disconnect()
    abstract fun writeCommand(value: String, needsLog: Boolean)
    abstract fun publishState(readingState: ReadingState)

    override fun close() {
        disconnect()
    }

    val serviceConnection = ReadingServiceConnection(this)

    class ReadingServiceConnection(
        val controller: ReadingController
    ) : ServiceConnection {

        override fun onServiceConnected(className: ComponentName, iBinder: IBinder) {
            Log.d("ReadingService", "ServiceConnection: connected to service.")
            // The binder must be a ServiceBinder; any other binder throws ClassCastException here.
            val serviceBinder = iBinder as ServiceBinder<*>
            val usbService = serviceBinder.service

            if (usbService == null) {
                controller.stateLiveData.value = ConnectionState.Available(false)
                return
            }

            serviceBinder.setCallback(
                ServiceBindingCallback(controller, this, usbService)
            )
        }

        override fun onServiceDisconnected(name: ComponentName) {
            Log.d("ReadingService", "ServiceConnection: disconnected from service.")
            controller.stateLiveData.value = ConnectionState.Available(false)
        }

        class ServiceBindingCallback(
            val controller: ReadingController,
            val readingServiceConnection: ReadingServiceConnection,
            val usbService: Service
        ) : DeviceConnection {
            override fun start() {
                usbService.applicationContext.unbindService(readingServiceConnection)
                AppUtils.stopServiceById(usbService, -1)
            }

            override fun setListener(mEOSState: ConnectionState?) {
                // postValue, unlike the value setter above, may be called off the main thread.
                controller.stateLiveData.postValue(mEOSState)
            }
        }
    }
}
