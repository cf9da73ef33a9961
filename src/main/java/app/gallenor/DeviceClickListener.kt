/*
 * Callback that receives a possibly null Device when a device is clicked.
 */
package app.gallenor

import com.belredor.model.connection.Device

interface DeviceClickListener {
    fun onDeviceClicked(device: Device?)
}
