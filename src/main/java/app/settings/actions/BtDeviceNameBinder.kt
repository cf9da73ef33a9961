package app.settings.actions

import android.view.View
import android.widget.TextView
import ntrip.ConnectionState
import com.belredor.eostoolspro.R

/**
 * Shows the device name carried by an OffsetMeasurementValue connection state. Any other state
 * makes the safe cast yield null, which shows the disconnected message instead.
 */
class BtDeviceNameBinder(val view: View) : (ConnectionState) -> Unit {
    override fun invoke(connectionState: ConnectionState) {
        val text = (connectionState as? ConnectionState.OffsetMeasurementValue)?.deviceName

        view.findViewById<TextView>(R.id.btDeviceName)
            .text = text ?: view.context.getString(R.string.disconnected_message)
    }
}
