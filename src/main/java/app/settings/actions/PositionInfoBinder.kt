/*
 * Copies a position's serial number, firmware and options into three text views of the given view.
 */
package app.settings.actions

import android.view.View
import android.widget.TextView
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.parser.Position

class PositionInfoBinder(private val view: View) : (Position) -> Unit {
    override fun invoke(position: Position) {
        // A serial number of -1 shows as an empty string, and any other value shows as its decimal
        // digits.
        view.findViewById<TextView>(R.id.btSerialNumber).text = if (position.serialNumber == -1) "" else position.serialNumber.toString()
        view.findViewById<TextView>(R.id.btFirmware).text = position.firmware
        view.findViewById<TextView>(R.id.btOptions).text = position.options
    }


}
