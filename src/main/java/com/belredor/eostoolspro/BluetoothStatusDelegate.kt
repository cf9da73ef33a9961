/*
 * Owns one BluetoothStateReceiver and registers or unregisters it on the given context.
 * registerReceiver returns the receiver so callers can observe its state.
 */
package com.belredor.eostoolspro

import android.content.Context
import androidx.annotation.Keep

@Keep
class BluetoothStatusDelegate(val context: Context) {
    private val bluetoothStateReceiver = BluetoothStateReceiver()
    fun clear() {
        try {
            context.unregisterReceiver(bluetoothStateReceiver)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }

    fun registerReceiver(): BluetoothStateReceiver {
        context.registerReceiver(bluetoothStateReceiver, BluetoothStateReceiver.filter)
        return bluetoothStateReceiver
    }
}
