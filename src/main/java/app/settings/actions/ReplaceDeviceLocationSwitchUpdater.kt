/*
 * Syncs the replace-device-location switch, which sits inside the replaceDeviceLocationAction
 * layout, with a Boolean value passed as the argument.
 */
package app.settings.actions

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.belredor.eostoolspro.R
import com.google.android.material.switchmaterial.SwitchMaterial

class ReplaceDeviceLocationSwitchUpdater(
    private val replaceDeviceView: View
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        p1 as Boolean

        val replaceDeviceLocationSwitch = replaceDeviceView
            .findViewById<ConstraintLayout>(R.id.replaceDeviceLocationAction)
            .findViewById<SwitchMaterial>(R.id.replaceDeviceLocationSwitch)

        replaceDeviceLocationSwitch.isChecked = p1

        // Only a true value changes the description text. A false value unchecks the switch but
        // leaves whatever description was shown before.
        if (p1) {
            replaceDeviceView
                .findViewById<TextView>(R.id.replaceDeviceDescription)
                .text = replaceDeviceView.context.getString(R.string.setting_mock_location_is_enabled)
        }
    }
}
