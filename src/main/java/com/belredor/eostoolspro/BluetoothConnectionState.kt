/*
 * Bluetooth link state: connected, or disconnected with an optional device address.
 */
package com.belredor.eostoolspro

import androidx.annotation.Keep

@Keep
sealed class BluetoothConnectionState {
    data class Disconnected(val address: String? = null): BluetoothConnectionState()
    object Connected: BluetoothConnectionState()
}
