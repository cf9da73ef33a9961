package app.settings.actions

import android.view.View
import android.widget.LinearLayout
import com.belredor.eostoolspro.R
import com.google.android.material.switchmaterial.SwitchMaterial

/**
 * Sets the switch found inside the auto launch row of the given view. Both lookups run on every
 * call, so a view lacking either id throws.
 */
class AutoLaunchSwitchViewBinder(val view: View) : (Boolean) -> Unit {
    override fun invoke(autoLaunchEnabled: Boolean) {
        view.findViewById<LinearLayout>(R.id.autoLaunchEsriAppAction)
            .findViewById<SwitchMaterial>(R.id.autoLaunchEsriCollectorSwitch)
            .isChecked = autoLaunchEnabled
    }
}
