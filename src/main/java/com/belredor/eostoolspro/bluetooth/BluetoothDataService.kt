/*
 * DataReadingService for BluetoothDevice with BluetoothDataReadingCoroutine, inheriting all
 * behaviour and adding nothing.
 */
package com.belredor.eostoolspro.bluetooth

import android.bluetooth.BluetoothDevice
import androidx.annotation.Keep
import com.belredor.eostoolspro.bluetooth.reader.BluetoothDataReadingCoroutine
import com.belredor.eostoolspro.connection.service.DataReadingService

@Keep
class BluetoothDataService :
    DataReadingService<BluetoothDevice, BluetoothDataReadingCoroutine>()
