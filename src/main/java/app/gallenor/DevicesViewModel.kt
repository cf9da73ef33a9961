/*
 * Backs a device screen: it connects Arrow and TruPulse devices through their own connection
 * objects, exposes their reading state, and publishes paired Bluetooth devices in one LiveData
 * list per type. A hidden unlock event fires after five quick title taps or on direct request.
 * Coroutine work runs in viewModelScope, so it stops when the ViewModel is cleared.
 */
package app.gallenor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.DataMessagesCache
import app.event.Event
import app.featureflags.RemoteConfigSource
import app.helpers.BluetoothDeviceSource
import app.helpers.AppHelpers.Companion.filterDevices
import app.service.ReadingController
import com.belredor.model.connection.Device
import com.belredor.model.connection.DeviceType
import device.connection.TruPulseConnection
import kotlinx.coroutines.launch
import location.SettingsViewModel

class DevicesViewModel(
    val settingsManager: SettingsViewModel,
    private val readingService: ReadingController,
    private val truPulseReadingService: TruPulseConnection,
    private val dataMessagesCache: DataMessagesCache,
    private val featureManager: RemoteConfigSource
) : ViewModel() {

    /**
     * Every emission from this class carries false; it comes from the title-tap check and from
     * showBackDoorModePermissionDialog.
     */
    private val _unlockEvent = MutableLiveData<Event<Boolean>>()
    val unlockEvent: LiveData<Event<Boolean>> = _unlockEvent

    private val _arrowDevices = MutableLiveData<List<Device>>()
    val arrowDevicesLive: LiveData<List<Device>> = _arrowDevices

    private val _tpDevices = MutableLiveData<List<Device>>()
    val tpDevicesLive: LiveData<List<Device>> = _tpDevices

    /**
     * Sliding window of tap times in milliseconds that onTitleTapped keeps at five entries or
     * fewer.
     */
    private val tapTimestamps = mutableListOf<Long>()

    fun clearAllPositionData() {
        viewModelScope.launch {
            dataMessagesCache.reset()
        }
    }

    fun connectToDevice(device: Device) {
        viewModelScope.launch {
            when (device.deviceType) {
                DeviceType.Arrow -> readingService.connect(device)
                DeviceType.TruPulse -> truPulseReadingService.connect(device)
                DeviceType.Radio -> Unit
            }
        }
    }

    /**
     * Radio has no connection of its own here, so it gets the Arrow reading service's state.
     */
    fun getReadingsForType(type: DeviceType) = when (type) {
        DeviceType.Arrow -> readingService.stateLiveData
        DeviceType.TruPulse -> truPulseReadingService.stateLiveData
        DeviceType.Radio -> readingService.stateLiveData
    }

    /**
     * Fires when five taps span under 2000 ms: taps at 0, 400, 800, 1200 and 1600 ms span 1600, so
     * the event fires and the window is cleared. With a 2500 ms span, the next tap drops the
     * oldest entry and the check repeats.
     */
    fun onTitleTapped() {
        if (tapTimestamps.size >= 5) {
            if (tapTimestamps.isNotEmpty()) tapTimestamps.removeAt(0)
        }
        tapTimestamps.add(System.currentTimeMillis())
        if (tapTimestamps.size >= 5) {
            if (tapTimestamps.last() - tapTimestamps.first() < 2000L) {
                tapTimestamps.clear()
                _unlockEvent.value = Event(false)
            }
        }
    }

    fun updatePairedDevices(type: DeviceType) {
        viewModelScope.launch {
            val bluetoothManager =
                BluetoothDeviceSource().enabler.bluetoothManager
            val adapter = bluetoothManager.adapter

            // Asks for Bluetooth to be turned on when it is off
            val bluetoothEnabled =
                adapter?.isEnabled ?: false || BluetoothDeviceSource().enabler.turnBluetoothOnSuspended()

            // Both lists are cleared, not only the requested type, so neither keeps earlier
            // devices.
            if (!bluetoothEnabled) {
                val noDevices = emptyList<Device>()
                _arrowDevices.value = noDevices
                _tpDevices.value = noDevices
                return@launch
            }

            // A failure while reading or filtering paired devices is printed and treated as no
            // devices.
            val pairedDevices = try {
                filterDevices(BluetoothDeviceSource().getPairedDevices(), type)
            } catch (e: Exception) {
                e.printStackTrace()
                emptyList<Device>()
            }
            when (type) {
                DeviceType.Arrow -> {
                    _arrowDevices.value = pairedDevices
                }

                DeviceType.TruPulse -> {
                    _tpDevices.value = pairedDevices
                }

                // Radio results are computed but never published.
                DeviceType.Radio -> {
                }
            }
        }
    }

    /** Asks for the back door password dialog. */
    fun showBackDoorModePermissionDialog() {
        _unlockEvent.value = Event(false)
    }

    /** Keeps the device as the last connected Arrow device. */
    fun setArrowDevice(device: Device?) {
        settingsManager.lastConnectedDevice = device
        if (device != null && !settingsManager.connectedDevices.contains(device)) settingsManager.connectedDevices.add(device)
    }

    fun fetchFirebaseConfig() {
        viewModelScope.launch {
            featureManager.fetchConfig()
        }
    }
}
