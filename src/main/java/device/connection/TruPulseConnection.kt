/*
 * Bluetooth device connection fixed to the TruPulse device type.
 */
package device.connection

import android.content.Context
import com.belredor.model.connection.DeviceType

class TruPulseConnection(context: Context): BluetoothDeviceConnection(context, DeviceType.TruPulse)
