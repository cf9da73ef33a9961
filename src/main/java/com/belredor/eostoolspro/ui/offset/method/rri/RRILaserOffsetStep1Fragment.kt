/*
 * Runs the first RRI step by plugging RRI navigation and dialogs into
 * GetControlPointLaserOffsetFragment. The base class receives the control point 1 label, the
 * one-to-five number options, step index 1, LaserMethod.ControlPoint.First and
 * TraversingSelectionRRI.NEW_CONTROL_POINT. Each of the four onStep…Selected overrides handles one
 * option: open measurement selection, show the method dialog, advance to step 2, or show the
 * traversing dialog. When the view is created, it loads controlPoint1 from the shared
 * RangeRangeIntersect measurement data into the view model without saving.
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
import app.offset.laser2.LaserOffsetCoordinateViewModel

/**
 * Step 1 of the RRI Offset page. Allows user to select a control point and the traversing direction.
 */
class RRILaserOffsetStep1Fragment : GetControlPointLaserOffsetFragment(
    R.string.log_gnss_control_point_1_label,
    NumberOptions.optionsOneToFive,
    1,
    LaserMethod.ControlPoint.First,
    TraversingSelectionRRI.NEW_CONTROL_POINT
) {

    /**
     * Koin supplies a LaserOffsetCoordinateViewModel but exposes it under the base type, so
     * onViewCreated casts it back to reach offsetDataRepository.
     */
    override val viewModel: ControlPointLaserOffsetViewModel by viewModel<LaserOffsetCoordinateViewModel>()

    override fun onStepOneSelected() {
        AppUtils.navigate(
            ActionOnlyNavDirections(R.id.action_RRILaserOffsetStepOneFragment_to_laserOffsetSelectMeasurementFragment),
            this
        )
    }

    /**
     * The method dialog preselects the current method's id, or -1 when offsetDefinitionMethod has
     * no value.
     */
    override fun onStepTwoSelected() {
        SelectItemDialog2.Launcher.showExisting(
            dialog, this, 1, getString(R.string.offset_select_method_label),
            LaserMethod.labels, viewModel.offsetDefinitionMethod.value?.id ?: -1
        )
    }

    override fun onStepThreeSelected() {
        AppUtils.navigate(
            ActionOnlyNavDirections(R.id.action_RRILaserOffsetStepOneFragment_to_RRILaserOffsetStepTwoFragment),
            this
        )
    }

    /**
     * An ordinal is preselected only when the current value is a TraversingSelectionRRI; null or
     * any other type gives -1.
     */
    override fun onStepFourSelected() {
        SelectItemDialog2.Launcher.showExisting(
            dialog, this, 3, getString(R.string.offset_traversing_label),
            ControlPointLabels.pointOptions, (viewModel.isTraversingSelection.value as? TraversingSelectionRRI)?.ordinal
                ?: -1
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The repository must already hold RangeRangeIntersect data: any other type makes the cast
        // throw, and null makes the !! on the next line throw.
        val measurementData = (viewModel as LaserOffsetCoordinateViewModel).offsetDataRepository.data as LaserOffsetMeasurementData.RangeRangeIntersect?

        viewModel.updateControlPointWithoutSaving(measurementData!!.controlPoint1)
    }

}
