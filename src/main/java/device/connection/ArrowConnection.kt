/*
 * Bluetooth device connection fixed to the Arrow device type.
 */
package device.connection

import android.content.Context
import com.belredor.model.connection.DeviceType

internal class ArrowConnection(context: Context): BluetoothDeviceConnection(context, DeviceType.Arrow)
