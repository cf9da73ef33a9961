package app.ui.zalbelor

import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.ui.settings.zalbelor.DatumFragment
import com.belredor.model.zalbelor.ZalbeLorUnitType

/**
 * Updates UI suffixes and the unit label when the datum shift unit type changes.
 */
class UnitSuffixUpdater(
    private val fragment: DatumFragment
) : (Any?) -> Unit {
    /**
     * p1 must be a ZalbeLorUnitType; any other type throws ClassCastException at the cast below.
     */
    override fun invoke(p1: Any?) {
        val zalbeLorUnitType = p1 as ZalbeLorUnitType
        val binding = fragment.binding

        // Set altitude unit to meters
        binding.nameLayout.setSuffixText(fragment.getString(R.string.meter))

        // Latitude and longitude share one suffix, so both fields are updated together.
        val listOfInputLayouts = listOf(binding.ipLayout, binding.portLayout)

        // Other unit types leave the previous suffix on these two fields.
        when (zalbeLorUnitType) {
            ZalbeLorUnitType.DD_dddddddd -> {
                listOfInputLayouts.forEach {
                    it.setSuffixText(fragment.getString(R.string.symbol_degree))
                }
            }
            ZalbeLorUnitType.SS_sss -> {
                listOfInputLayouts.forEach {
                    it.setSuffixText(fragment.getString(R.string.symbol_two_quote))
                }
            }
            else -> {}
        }

        // Update hint label
        binding.hintLabel.setText(zalbeLorUnitType.toLabel(fragment.requireContext()))
    }
}
