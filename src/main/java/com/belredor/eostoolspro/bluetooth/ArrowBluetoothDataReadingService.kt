/*
 * DataReadingService specialised to BluetoothDevice and BluetoothDataReadingCoroutine, with no
 * members of its own.
 */
package com.belredor.eostoolspro.bluetooth

import android.bluetooth.BluetoothDevice
import androidx.annotation.Keep
import com.belredor.eostoolspro.bluetooth.reader.BluetoothDataReadingCoroutine
import com.belredor.eostoolspro.connection.service.DataReadingService

@Keep
class ArrowBluetoothDataReadingService :
    DataReadingService<BluetoothDevice, BluetoothDataReadingCoroutine>()
