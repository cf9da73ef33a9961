/*
 * Shows the localized label of a UnitType in the unitsDescription text inside the unitsAction row.
 * requireContext throws if the fragment is no longer attached, so this must run while it is.
 */
package app.settings.actions

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.ui.settings.SettingsFragment
import com.belredor.model.settings.UnitType

class UnitsLabelUpdater(
    private val view: View,
    private val settingsFragment: SettingsFragment
): (Any?) -> Unit {
    override fun invoke(dummy: Any?) {
        dummy as UnitType

        view
            .findViewById<LinearLayout>(R.id.unitsAction)
            .findViewById<TextView>(R.id.unitsDescription)
            .text = dummy.toLabel(settingsFragment.requireContext())
    }
}
