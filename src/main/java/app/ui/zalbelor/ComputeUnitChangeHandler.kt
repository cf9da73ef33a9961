/*
 * Reacts to a choice made in a view. The first argument is a request id and the second the chosen
 * index, both passed as numbers. Only request 19 is handled: the index selects a ComputeShiftUnit
 * by declaration order, and the fragment is then told which unit the view model holds.
 */
package app.ui.zalbelor

import com.belredor.eostoolspro.ui.settings.zalbelor.ZalbeLorComputeFragment
import com.belredor.model.zalbelor.ComputeShiftUnit

class ComputeUnitChangeHandler(
    private val fragment: ZalbeLorComputeFragment
) : (Any?, Any?) -> Unit {
    override fun invoke(p1: Any?, p2: Any?) {
        val viewId = (p1 as Number).toInt()
        val selectedChoice = (p2 as Number).toInt()
        // Request 19 carries the chosen compute unit
        if (viewId == 19) {
            // An index outside the enum's range throws ArrayIndexOutOfBoundsException.
            fragment.getViewModel().selectComputeShiftUnit(ComputeShiftUnit.values()[selectedChoice])
            // Update the fragment for the unit now held by the view model
            when (fragment.getViewModel().zalbeLorUnit.value) {
                ComputeShiftUnit.DD_dddddddd -> {
                    ZalbeLorComputeFragment.onUnitChanged(fragment, ComputeShiftUnit.DD_dddddddd)
                }
                ComputeShiftUnit.DD_mm_ss_sss -> {
                    ZalbeLorComputeFragment.onUnitChanged(fragment, ComputeShiftUnit.DD_mm_ss_sss)
                }
                else -> {}
            }
        }
    }
}
