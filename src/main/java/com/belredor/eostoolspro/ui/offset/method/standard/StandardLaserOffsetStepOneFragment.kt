/*
 * Step one of the standard laser offset flow, built on the base fragment with a label resource,
 * the one-to-two step options, current step 1, the Standard method and a new-control-point
 * traversing selection. The four step callbacks either navigate within the laser offset graph or
 * open the shared selection dialog. Request code 1 picks the laser method and request code 2 picks
 * the traversing option. When the view is created, the control point stored in the repository's
 * standard measurement data is selected in the view model, so the screen starts from previously
 * captured data.
 */
package com.belredor.eostoolspro.ui.offset.method.standard

import android.os.Bundle
import android.view.View
import androidx.navigation.ActionOnlyNavDirections
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.service.offset.LaserOffsetMeasurementData
import com.belredor.eostoolspro.service.offset.TraversingSelectionAzimuth
import com.belredor.eostoolspro.ui.offset.method.GetControlPointLaserOffsetFragment
import app.offset.laser.ControlPointLaserOffsetViewModel
import app.dialog3.SelectItemDialog2
import app.helpers.AppUtils
import laser.LaserMethod
import laser.offset.OffsetEditViewModel
import offset.ControlPointLabels
import offset.NumberOptions
import org.koin.androidx.viewmodel.ext.android.viewModel

class StandardLaserOffsetStepOneFragment :
    GetControlPointLaserOffsetFragment(
        R.string.log_gnss_control_point_label,
        NumberOptions.optionsOneToTwo,
        1,
        LaserMethod.Standard(),
        TraversingSelectionAzimuth.NEW_CONTROL_POINT
    ) {

    override val viewModel: OffsetEditViewModel by viewModel()

    override fun onStepOneSelected() {
        AppUtils.navigate(
            ActionOnlyNavDirections(R.id.action_standardLaserOffsetOneFragment_to_laserOffsetSelectMeasurementFragment),
            this
        )
    }

    /**
     * The current method's index is passed as the preselected item, falling back to -1 when the
     * live data holds no method.
     */
    override fun onStepTwoSelected() {
        // Request code 1: laser method selection
        SelectItemDialog2.Launcher.showExisting(
            dialog,
            this,
            1,
            getString(R.string.offset_select_method_label),
            LaserMethod.labels,
            viewModel.laserMethodLiveData.value?.index ?: -1
        )
    }

    override fun onStepThreeSelected() {
        AppUtils.navigate(
            ActionOnlyNavDirections(R.id.action_standardLaserOffsetOneFragment_to_standardLaserOffsetTwoFragment),
            this
        )
    }

    override fun onStepFourSelected() {
        // Request code 2: traversing selection
        SelectItemDialog2.Launcher.showExisting(
            dialog,
            this,
            2,
            getString(R.string.offset_traversing_label),
            ControlPointLabels.newPointAndTargetOptions,
            (viewModel.traversingSelectionLiveData.value as? TraversingSelectionAzimuth)?.ordinal ?: -1
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast requires the repository to hold Standard data; any other measurement variant
        // makes it throw ClassCastException.
        val methodData = viewModel.offsetDataRepository.data as LaserOffsetMeasurementData.Standard
        viewModel.selectControlPoint(methodData.controlPoint)
    }
}
