/*
 * Handles Bluetooth disconnect events by finding the connected devices in settings that match the
 * lost address and stopping the services tied to each device's type.
 */
package app.service2

import com.belredor.eostoolspro.BluetoothConnectionState
import com.belredor.model.connection.DeviceType

class BluetoothDeviceStateHandler(private val components: AppComponents) : (BluetoothConnectionState) -> Unit {

    override fun invoke(state: BluetoothConnectionState) {
        when (state) {
            is BluetoothConnectionState.Disconnected -> {
                val address = state.address
                // Several entries may share one address and each is handled; if none match,
                // nothing happens. An Arrow match stops every component, while TruPulse only drops
                // its own connection.
                val devices = components.settingsManager.connectedDevices.filter { it.address == address }
                devices.forEach {
                    when (it.deviceType) {
                        DeviceType.Arrow -> components.shutdown()
                        DeviceType.TruPulse -> components.truPulseDeviceConnection.disconnect()
                        else -> {}
                    }
                }
            }
            else -> {}
        }
    }
}
