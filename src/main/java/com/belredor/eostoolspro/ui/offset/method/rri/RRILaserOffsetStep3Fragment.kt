/*
 * Runs the third RRI step, the same control-point screen as step 1 but for the second point. The
 * base class receives the control point 2 label, step index 3 and LaserMethod.ControlPoint.Second.
 * Option one returns to the previous screen, option two shows the method dialog, option three
 * advances to step 4 and option four shows the traversing dialog. It uses
 * LaserOffsetTargetViewModel rather than step 1's LaserOffsetCoordinateViewModel. On view creation
 * it loads controlPoint2 from the shared RangeRangeIntersect data without saving.
 */
package com.belredor.eostoolspro.ui.offset.method.rri

import android.os.Bundle
import android.view.View
import androidx.navigation.ActionOnlyNavDirections
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.service.offset.LaserOffsetMeasurementData
import com.belredor.eostoolspro.service.offset.TraversingSelectionRRI
import com.belredor.eostoolspro.ui.offset.method.GetControlPointLaserOffsetFragment
import app.offset.laser.ControlPointLaserOffsetViewModel
import app.dialog3.SelectItemDialog2
import laser.LaserMethod
import app.helpers.AppUtils
import offset.ControlPointLabels
import offset.NumberOptions
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.offset.laser2.LaserOffsetTargetViewModel

/**
 * Step 3 of the RRI Laser Offset Page. Allows to select the second control point and direction of traversing
 */
class RRILaserOffsetStep3Fragment : GetControlPointLaserOffsetFragment(
    R.string.log_gnss_control_point_2_label,
    NumberOptions.optionsOneToFive,
    3,
    LaserMethod.ControlPoint.Second,
    TraversingSelectionRRI.NEW_CONTROL_POINT
) {

    override val viewModel: ControlPointLaserOffsetViewModel by viewModel<LaserOffsetTargetViewModel>()

    override fun onStepOneSelected() {
        // Unlike step 1, option one here goes back instead of to measurement selection.
        AppUtils.navigateBack(this)
    }

    override fun onStepTwoSelected() {
        // The dialog preselects the current method id, or -1 when offsetDefinitionMethod is empty.
        SelectItemDialog2.Launcher.showExisting(
            dialog, this, 1, getString(R.string.offset_select_method_label),
            LaserMethod.labels, viewModel.offsetDefinitionMethod.value?.id ?: -1
        )
    }

    override fun onStepThreeSelected() {
        AppUtils.navigate(
            ActionOnlyNavDirections(R.id.action_RRILaserOffsetStep3Fragment_to_RRILaserOffsetStep4Fragment),
            this
        )
    }

    override fun onStepFourSelected() {
        // Only a TraversingSelectionRRI value yields a preselected ordinal; null or another type
        // gives -1.
        SelectItemDialog2.Launcher.showExisting(
            dialog, this, 3, getString(R.string.offset_traversing_label),
            ControlPointLabels.pointOptions, (viewModel.isTraversingSelection.value as? TraversingSelectionRRI)?.ordinal
                ?: -1
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This needs RangeRangeIntersect data in the repository: a wrong type throws on the cast,
        // and null throws on the !! below.
        val measurementData = (viewModel as LaserOffsetTargetViewModel).offsetDataRepository.data as LaserOffsetMeasurementData.RangeRangeIntersect?

        viewModel.updateControlPointWithoutSaving(measurementData!!.controlPoint2)
    }

}
