/*
 * DataReadingService bound to BluetoothDevice and BluetoothDataReadingCoroutine, with all
 * behaviour inherited from the base class.
 */
package com.belredor.eostoolspro.bluetooth

import android.bluetooth.BluetoothDevice
import androidx.annotation.Keep
import com.belredor.eostoolspro.bluetooth.reader.BluetoothDataReadingCoroutine
import com.belredor.eostoolspro.connection.service.DataReadingService

@Keep
class TruPulseBluetoothDataReadingService :
    DataReadingService<BluetoothDevice, BluetoothDataReadingCoroutine>()
