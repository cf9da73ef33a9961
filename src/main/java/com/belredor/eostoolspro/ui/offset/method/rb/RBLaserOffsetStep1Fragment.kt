/*
 * First step of the range-backsight flow, where the backsight point is chosen. Each step button
 * leads to a different action. Step one opens measurement selection. Step two shows the method
 * dialog. Step three moves to the control-point step. Step four shows the traversing options
 * without the entry at index 1. When the view is created, the backsight point stored in the
 * current measurement is preselected. That measurement is cast to the range-backsight type, so
 * other measurement data throws ClassCastException.
 */
package com.belredor.eostoolspro.ui.offset.method.rb

import android.os.Bundle
import android.view.View
import app.laser.offset2.BacksightCoordinateEditor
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

class RBLaserOffsetStep1Fragment : GetControlPointLaserOffsetFragment(
    titleResId = R.string.log_gnss_backsight_point_label,
    steps = NumberOptions.optionsOneToFour,
    stepIndex = 1,
    laserMethod = LaserMethod.RangeBacksight(),
    traversingSelection = TraversingSelectionRB.NEW_BACK_SIGHT) {
    /**
     * Supplied by Koin and scoped to this fragment.
     */
    override val viewModel: BacksightCoordinateEditor by viewModel()

    override fun onStepOneSelected() {
        AppUtils.navigate(RBLaserOffsetStep1FragmentDirections.actionRBLaserOffsetStep1FragmentToLaserOffsetSelectMeasurementFragment(), this)
    }

    override fun onStepTwoSelected() {
        // Request code 1 identifies the method dialog; the current method's index is preselected,
        // or -1 when none is set.
        SelectItemDialog2.Launcher.showExisting(selectItemDialog, this, 1, getString(R.string.offset_select_method_label), LaserMethod.labels, viewModel.laserMethod.value?.index ?: -1)
    }

    override fun onStepThreeSelected() {
        AppUtils.navigate(RBLaserOffsetStep1FragmentDirections.actionRBLaserOffsetStep1FragmentToRBLaserOffsetStep2Fragment(), this)
    }

    /**
     * Worked examples: ordinal 0 preselects 0, ordinal 1 gives -1, and ordinal 3 maps to list
     * position 2 because index 1 was removed.
     */
    override fun onStepFourSelected() {
        // The backsight option at index 1 is hidden on this step. Preselection is the enum ordinal
        // shifted past the hidden index, or -1 when the selection is hidden or not a TraversingSelectionRB.
        SelectItemDialog2.Launcher.showExisting(selectItemDialog, this, 4, getString(R.string.offset_traversing_label), ControlPointLabels.backsightOptions.filterIndexed({index, _ -> index != 1}), (viewModel.traversingSelection.value as? TraversingSelectionRB)?.let { if (it.ordinal == 1) -1 else if (it.ordinal > 1) it.ordinal - 1 else it.ordinal } ?: -1)
    }

    @Suppress("DEPRECATION")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val measurement = viewModel.offsetDataRepository.data as LaserOffsetMeasurementData.RangeBacksight
        // Preselects the backsight point kept in the shared measurement data, so returning to this
        // step shows the earlier choice.
        viewModel.selectControlPoint(measurement.backsightPoint)
    }

}
