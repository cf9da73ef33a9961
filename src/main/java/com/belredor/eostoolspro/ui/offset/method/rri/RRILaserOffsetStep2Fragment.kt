/*
 * Runs the second RRI step, reusing FireAtTargetLaserOffsetFragment for the shot at the first
 * control point with step index 2, its own title and the one-to-five number options. The
 * observeLaserState override opens the method-selection dialog, and observeScreenState navigates
 * on to step 3. The view model's isFrontRearOffset flag is true only while this screen is resumed.
 * When the view is created, the first control point and its correction from the shared
 * RangeRangeIntersect data are loaded into the view model.
 */
package com.belredor.eostoolspro.ui.offset.method.rri

import android.os.Bundle
import android.view.View
import androidx.navigation.ActionOnlyNavDirections
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.service.offset.LaserOffsetMeasurementData
import com.belredor.eostoolspro.ui.offset.method.FireAtTargetLaserOffsetFragment
import com.belredor.eostoolspro.ui.offset.method.FireAtTargetLaserOffsetViewModel
import app.dialog3.SelectItemDialog2
import laser.LaserMethod
import app.helpers.AppUtils
import offset.NumberOptions
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.offset.laser2.FireAtTargetCorrectionViewModel

/**
 * Step 2, RRI Flow. This allows the user to fire at the first control point.
 */
class RRILaserOffsetStep2Fragment : FireAtTargetLaserOffsetFragment(
    R.string.fire_at_target_label,
    R.string.fire_from_to_title_rr_step_2,
    NumberOptions.optionsOneToFive,
    2
) {
    /**
     * Koin resolves a FireAtTargetCorrectionViewModel here, and onViewCreated casts back to it to
     * read offsetDataRepository.
     */
    override val viewModel: FireAtTargetLaserOffsetViewModel by viewModel<FireAtTargetCorrectionViewModel>()
    override fun observeLaserState() {
        // The dialog preselects the current method id, or -1 when none is set.
        SelectItemDialog2.Launcher.showExisting(
            dialog, this, 1, getString(R.string.offset_select_method_label),
            LaserMethod.labels, viewModel.offsetDefinitionMethod.value?.id ?: -1
        )
    }

    override fun observeScreenState() {
        AppUtils.navigate(
            ActionOnlyNavDirections(R.id.action_RRILaserOffsetStepTwoFragment_to_RRILaserOffsetStep3Fragment),
            this
        )
    }

    /**
     * The flag is set after super.onPause(), so it ends up false whatever the base call did.
     */
    override fun onPause() {
        super.onPause()
        viewModel.isFrontRearOffset = false
    }

    /**
     * Set after super.onResume(), so the flag ends up true.
     */
    override fun onResume() {
        super.onResume()
        viewModel.isFrontRearOffset = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The repository must hold RangeRangeIntersect data; any other type fails this cast, and
        // null fails the !! on the next line.
        val measurementData = (viewModel as FireAtTargetCorrectionViewModel).offsetDataRepository.data as LaserOffsetMeasurementData.RangeRangeIntersect?

        viewModel.setCorrection(measurementData!!.controlPoint1, measurementData.correction1)

    }

}
