/*
 * Runs the third of four steps of the range-and-backsight laser offset flow on top of
 * FireAtTargetLaserOffsetFragment2, which receives the labels, the step list and index 3. When the
 * view is created, the injected CorrectionBacksightViewModel is seeded from the stored backsight
 * data. The model's isResumed flag tracks whether the screen is resumed, and onNextStep hands off
 * to step 4.
 */
package com.belredor.eostoolspro.ui.offset.method.rb

import android.os.Bundle
import android.view.View
import androidx.navigation.ActionOnlyNavDirections
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.service.offset.LaserOffsetMeasurementData.RangeBacksight
import com.belredor.eostoolspro.ui.offset.method.FireAtTargetLaserOffsetFragment2
import details.bindDegreeRow
import app.dialog3.SelectItemDialog2
import app.helpers.AppUtils
import laser.LaserMethod
import offset.NumberOptions
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.laser.offset2.CorrectionBacksightViewModel

/**
 * Step #3 of Range and Backsight Laser Offset calibration
 * In this screen, the user fires at the backsight point to calibrate the angle correction.
 */
class RBLaserOffsetStep3Fragment: FireAtTargetLaserOffsetFragment2(
    firstLabelResId = R.string.angle_calibration_label,
    secondLabelResId = R.string.fire_from_to_title_rb_step_3,
    steps = NumberOptions.optionsOneToFour,
    currentStepIndex = 3
) {

    /**
     * Koin supplies this model, and because it overrides the base property, the base fragment
     * works against the same backsight-correction instance.
     */
    override val viewModel: CorrectionBacksightViewModel by viewModel()

    override fun onNextStep() {
        AppUtils.navigate(ActionOnlyNavDirections(R.id.action_RBLaserOffsetStep3Fragment_to_RBLaserOffsetStep4Fragment), this)
    }

    fun showMethodSelection() {
        // Request code 1 tags the dialog result. The current method's index preselects an entry,
        // or -1 is passed when no method is selected yet.
        SelectItemDialog2.show(this, 1, getString(R.string.offset_select_method_label), LaserMethod.labels, viewModel.selectedMethod.value?.index ?: -1)
    }

    override fun onPause() {
        super.onPause()
        // The flag is cleared after super.onPause and set after super.onResume, so it is true only
        // between resume and pause.
        viewModel.isResumed = false
    }

    override fun onResume() {
        super.onResume()
        viewModel.isResumed = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val viewModel = viewModel

        // The cast assumes the stored offset data is the RangeBacksight variant; any other variant
        // throws ClassCastException here.
        val controlBacksight = viewModel.offsetData.data as RangeBacksight
        viewModel.setCorrection(controlBacksight.backsightPoint, controlBacksight.angleCorrection)

        // The degree row is bound to the second value returned by computeAngles(false), and 0.0 is
        // used when that value is null.
        binding.fireEventDetails2.bindDegreeRow(viewLifecycleOwner, viewModel, viewModel.offsetData.computeAngles(false).second ?: 0.0)
    }
}
