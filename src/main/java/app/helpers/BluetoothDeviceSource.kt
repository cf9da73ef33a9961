/*
 * Lists the bonded Bluetooth devices through the injected enabler's manager. It returns an empty
 * list when there is no adapter or no bonded set.
 */
package app.helpers

import android.bluetooth.BluetoothDevice
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class BluetoothDeviceSource : KoinComponent {
    val enabler: BluetoothEnableCoroutine by inject()

    fun getPairedDevices(): List<BluetoothDevice> {
        val bt = enabler.bluetoothManager.adapter ?: return emptyList()
        return bt.bondedDevices?.toList() ?: emptyList()
    }
}
