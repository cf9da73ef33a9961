/*
 * Mirrors a Boolean onto the lost-Bluetooth-connection switch, writing isChecked only when the
 * switch's current state differs, so an equal value changes nothing.
 */
package app.alarm.ui

import android.view.View
import androidx.appcompat.widget.SwitchCompat
import com.belredor.eostoolspro.R

class LostBtConnectionSwitchBinder(private val root: View) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        val checkBox = root.findViewById<SwitchCompat>(R.id.lostBluetoothConnectionSwitch)
        if (checkBox.isChecked != enabled)
            root.findViewById<SwitchCompat>(R.id.lostBluetoothConnectionSwitch)
                .apply { isChecked = enabled }
    }
}
