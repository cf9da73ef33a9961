/*
 * Drives a Bluetooth data reading service for one fixed device type. Connecting finds the bonded
 * device by name, posts Connecting, then starts and binds the TruPulse or Arrow service through
 * the inherited serviceConnection. All state lives in the inherited stateLiveData: connecting
 * proceeds only from Stopped or Available, while sending commands, forwarding raw data, publishing
 * reading state and stopping act only when the state is OffsetMeasurementValue. In that case they
 * forward to the DataReadingService that the state carries. Calls made in any other state are
 * logged and dropped, and the device id and name accessors read from the same state.
 */
package device.connection

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.util.Log

import app.service.ReadingController

import com.belredor.eostoolspro.bluetooth.ArrowBluetoothDataReadingService
import com.belredor.eostoolspro.bluetooth.TruPulseBluetoothDataReadingService
import com.belredor.eostoolspro.connection.service.DataReadingService
import com.belredor.model.ReadingState
import com.belredor.model.connection.Device
import com.belredor.model.connection.DeviceType

import ntrip.ConnectionState

open class BluetoothDeviceConnection(
    private val context: Context,
    private val deviceType: DeviceType
) : ReadingController() {

    /**
     * Private and fixed at false, so the start step below always takes the startService branch.
     */
    private val useForegroundService: Boolean = false

    /**
     * The state is read once up front; the same value is both the guard and the state restored if
     * no bonded device matches.
     */
    override fun connect(device: Device) {
        val currentState = stateLiveData.value
        if (currentState is ConnectionState.Stopped || currentState is ConnectionState.Available) {
            stateLiveData.postValue(ConnectionState.Connecting(device.deviceId))
            val adapter = BluetoothAdapter.getDefaultAdapter()
            // Takes the first bonded device whose name equals the requested name. A null adapter
            // (no Bluetooth hardware) or an empty bonded set gives null, which leads to the
            // restore below.
            val bluetoothDevice = adapter?.bondedDevices?.find { it.name == device.name }
            val deviceString = device.toString()
            // Posting the state captured at entry undoes the Connecting state posted above.
            if (bluetoothDevice == null) {
                stateLiveData.postValue(currentState)
                return
            }

            Log.i(TAG, "Connect to device $deviceString")
            // Only TruPulse and Arrow have a reading service to start.
            when (deviceType) {
                DeviceType.TruPulse, DeviceType.Arrow -> context.startAndBindService(
                    useForegroundService,
                    bluetoothDevice,
                    device.deviceId,
                    device.name,
                    serviceConnection
                )
                else -> {}
            }
        } else {
            Log.e(TAG, "Connect to device ignored. Reason: called in the wrong state. State: $currentState")
        }
    }

    /**
     * Forwards a text command to the bound service. The service is checked with star projections
     * because its type arguments are not known here; any other service object is logged and the
     * command dropped.
     */
    override fun writeCommand(command: String, waitForResponse: Boolean) {
        val currentState = stateLiveData.value
        if (currentState !is ConnectionState.OffsetMeasurementValue) {
            Log.d(TAG, "sendCommandToService ignored. Reason: called in the wrong state.")
            return
        }
        val readingService = currentState.service
        if (readingService is DataReadingService<*, *>) {
            readingService.sendCommand(command, waitForResponse)
        } else {
            Log.e(
                TAG,
                "Cast exception. Can not send command to the $currentState service: $readingService"
            )
        }
    }

    /**
     * Incoming bytes go to the service as a raw command, under the same state and type checks as
     * text commands.
     */
    override fun onDataReceived(data: ByteArray) {
        val currentState = stateLiveData.value
        if (currentState !is ConnectionState.OffsetMeasurementValue) {
            Log.d(TAG, "sendCommandToService ignored. Reason: called in the wrong state.")
            return
        }
        val readingService = currentState.service
        if (readingService is DataReadingService<*, *>) {
            readingService.sendRawCommand(data)
        } else {
            Log.e(
                TAG,
                "Cast exception. Can not send command to the $currentState service: $readingService"
            )
        }
    }

    /**
     * Passes the reading state through to the service; in any other connection state it is logged
     * and dropped.
     */
    override fun publishState(state: ReadingState) {
        val currentState = stateLiveData.value
        if (currentState !is ConnectionState.OffsetMeasurementValue) {
            Log.e(
                TAG,
                "SetReadingState ignored. Reason: called in the wrong state. State: $currentState"
            )
            return
        }
        val readingService = currentState.service
        if (readingService is DataReadingService<*, *>) {
            readingService.readingState(state)
        } else {
            Log.e(TAG, "SetReadingState ignored. Reason: service is $readingService")
        }
    }

    /**
     * Only asks the service to stop reading; this method neither unbinds the service nor posts a
     * new state.
     */
    override fun disconnect() {
        val currentState = stateLiveData.value
        if (currentState !is ConnectionState.OffsetMeasurementValue) {
            Log.e(
                TAG,
                "StopDataReading ignored. Reason: called in the wrong state. State: $currentState"
            )
            return
        }
        val readingService = currentState.service
        if (readingService is DataReadingService<*, *>) {
            readingService.stopDataReading()
        } else {
            Log.e(TAG, "StopDataReading ignored. Reason: service is $readingService")
        }
    }

    /**
     * Null unless the state is OffsetMeasurementValue.
     */
    val connectedDeviceId: String? get() {
        val state = stateLiveData.value
        if (state is ConnectionState.OffsetMeasurementValue) return state.deviceId
        return null
    }

    /** Name of the connected device; null unless the state is OffsetMeasurementValue. */
    fun deviceName(): String? = (stateLiveData.value as? ConnectionState.OffsetMeasurementValue)?.deviceName

    /**
     * Builds a start intent whose extras carry the Bluetooth device, id and name.
     * should_wait_for_data is true for TruPulse and false for Arrow. Any other device type returns
     * before anything is started.
     */
    private fun Context.startAndBindService(
        useForegroundService: Boolean,
        bluetoothDevice: BluetoothDevice,
        deviceId: String,
        deviceName: String,
        connection: ServiceConnection
    ) {
        val intent = when(deviceType) {
            DeviceType.TruPulse -> {
                Intent(this, TruPulseBluetoothDataReadingService::class.java).apply {
                    putExtra("device_object", bluetoothDevice)
                    putExtra("device_id", deviceId)
                    putExtra("device_name", deviceName)
                    putExtra("should_wait_for_data", true)
                }
            }
            DeviceType.Arrow -> {
                Intent(this, ArrowBluetoothDataReadingService::class.java).apply {
                    putExtra("device_object", bluetoothDevice)
                    putExtra("device_id", deviceId)
                    putExtra("device_name", deviceName)
                    putExtra("should_wait_for_data", false)
                }
            }
            else -> return
        }

        // startForegroundService exists only from API 26 (O), so older versions fall back to
        // startService even when the flag is set.
        if (useForegroundService && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.startForegroundService(intent)
        } else {
            this.startService(intent)
        }
        val bindIntent = when(deviceType) {
            DeviceType.TruPulse -> Intent(this, TruPulseBluetoothDataReadingService::class.java)
            DeviceType.Arrow -> Intent(this, ArrowBluetoothDataReadingService::class.java)
            else -> return
        }
        // The bind intent has no extras, so the device details reach the service only through the
        // start intent sent first. Because the service was also started, it is not tied to this
        // binding alone.
        this.bindService(bindIntent, connection, Context.BIND_AUTO_CREATE)
    }

    companion object {
        private const val TAG = "BTDeviceConnection"
    }
}
