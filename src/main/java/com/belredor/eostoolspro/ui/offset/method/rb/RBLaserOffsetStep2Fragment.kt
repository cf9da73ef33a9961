/*
 * Second step of the range-backsight flow, where the control point is chosen. The step buttons
 * work as follows. Step one goes back to the previous step. Step two shows the method dialog. Step
 * three moves on to step three. Step four lists the traversing options without the first one. On
 * view creation, the control point stored in the current measurement is preselected. That
 * measurement must be range-backsight data, or the cast throws ClassCastException.
 */
package com.belredor.eostoolspro.ui.offset.method.rb

import android.os.Bundle
import android.view.View
import app.laser.offset2.BacksightTargetEditor
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.service.offset.LaserOffsetMeasurementData
import com.belredor.eostoolspro.service.offset.TraversingSelectionRB
import com.belredor.eostoolspro.ui.offset.method.GetControlPointLaserOffsetFragment
import app.offset.laser.ControlPointLaserOffsetViewModel
import app.dialog3.SelectItemDialog2
import laser.LaserMethod
import app.helpers.AppUtils
import offset.ControlPointLabels
import offset.NumberOptions
import org.koin.androidx.viewmodel.ext.android.viewModel

class RBLaserOffsetStep2Fragment : GetControlPointLaserOffsetFragment(
    titleResId = R.string.log_gnss_control_point_label,
    steps = NumberOptions.optionsOneToFour,
    stepIndex = 2,
    laserMethod = LaserMethod.RangeBacksight(),
    traversingSelection = TraversingSelectionRB.NEW_CONTROL_POINT) {
    /**
     * Supplied by Koin and scoped to this fragment.
     */
    override val viewModel: BacksightTargetEditor by viewModel()

    override fun onStepOneSelected() {
        AppUtils.navigateBack(this)
    }

    override fun onStepTwoSelected() {
        SelectItemDialog2.Launcher.showExisting(selectItemDialog, this, 1, getString(R.string.offset_select_method_label), LaserMethod.labels, viewModel.laserMethod.value?.index ?: -1)
    }

    override fun onStepThreeSelected() {
        AppUtils.navigate(RBLaserOffsetStep2FragmentDirections.actionRBLaserOffsetStep2FragmentToRBLaserOffsetStep3Fragment(), this)
    }

    override fun onStepFourSelected() {
        // Entry 0 is removed from the list, so the preselected position is ordinal minus one. For
        // example, ordinal 2 preselects position 1, and ordinal 0 gives -1, which marks no
        // preselection.
        SelectItemDialog2.Launcher.showExisting(selectItemDialog, this, 4, getString(R.string.offset_traversing_label), ControlPointLabels.backsightOptions.filterIndexed({index, _ -> index != 0}), (viewModel.traversingSelection.value as? TraversingSelectionRB)?.let { it.ordinal - 1 } ?: -1)
    }

    @Suppress("DEPRECATION")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val measurement = viewModel.offsetDataRepository.data as LaserOffsetMeasurementData.RangeBacksight
        // Preselects the control point kept in the shared measurement data.
        viewModel.selectControlPoint(measurement.controlPoint)
    }

}
