/*
 * Turns Bluetooth ACL connect and disconnect broadcasts into BluetoothConnectionState values on
 * live data. onReceive hands non-null intents to updateConnection, and filter lists the two
 * actions to register with.
 */
package com.belredor.eostoolspro

import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * By default the public live data is the same instance as the private mutable one, exposed
 * read-only.
 */
@Keep
class BluetoothStateReceiver(
    private val bluetoothConnectionState: MutableLiveData<BluetoothConnectionState> = MutableLiveData(),
    val bluetoothConnectionStateLive: LiveData<BluetoothConnectionState> = bluetoothConnectionState
) : BroadcastReceiver() {
    private fun updateConnection(intent: Intent) {
        val action = intent.action
        // A null action compares unequal to both constants, so such an intent changes nothing.
        if (action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
            bluetoothConnectionState.value = BluetoothConnectionState.Connected
        }
        if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
            // The safe cast yields null when the extra is missing or not a BluetoothDevice.
            val intentDevice = intent.getParcelableExtra<Parcelable>(BluetoothDevice.EXTRA_DEVICE) as? BluetoothDevice
            intentDevice?.apply {
                bluetoothConnectionState.value = BluetoothConnectionState.Disconnected(intentDevice.address)
            } ?: apply {
                bluetoothConnectionState.value = BluetoothConnectionState.Disconnected()
            }
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        intent?.apply {
            updateConnection(intent)
        }
    }

    companion object {
        internal val filter = IntentFilter().apply {
            addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
            addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
        }
    }
}
