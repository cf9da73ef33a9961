package app.settings.actions

import com.belredor.eostoolspro.ui.settings.SettingHomeFragment
import com.belredor.model.settings.UnitType

/**
 * Writes the context-dependent label of each observed unit into the units row. requireContext
 * throws if the fragment is detached.
 */
class UnitLabelBinder(val fragment: SettingHomeFragment) : (UnitType) -> Unit {
    override fun invoke(unit: UnitType) {
        val binding = fragment.binding
        binding.content.unitsDescription.text = unit.toLabel(fragment.requireContext())
    }
}
