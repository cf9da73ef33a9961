/*
 * Runs the fourth RRI step, the fire-at-target screen for the second control point, with step
 * index 4 and its own title string. observeLaserState opens the method-selection dialog, and
 * observeScreenState moves on to step 5. As in step 2, isFrontRearOffset is true only while the
 * screen is resumed. On view creation it loads controlPoint2 together with correction2 from the
 * shared RangeRangeIntersect data.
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
import app.offset.laser2.FireAtTargetOffsetCorrectionViewModel

/**
 * Step 4 of the RRI Laser Offset Page. Allows users to fire at the second control point.
 */
class RRILaserOffsetStep4Fragment : FireAtTargetLaserOffsetFragment(
    R.string.fire_at_target_label,
    R.string.fire_from_to_title_rr_step_4,
    NumberOptions.optionsOneToFive,
    4
) {
    /**
     * Koin resolves a FireAtTargetOffsetCorrectionViewModel, a different class from step 2's
     * FireAtTargetCorrectionViewModel; onViewCreated casts back to it.
     */
    override val viewModel: FireAtTargetLaserOffsetViewModel by viewModel<FireAtTargetOffsetCorrectionViewModel>()
    override fun observeLaserState() {
        SelectItemDialog2.Launcher.showExisting(
            dialog, this, 1, getString(R.string.offset_select_method_label),
            LaserMethod.labels, viewModel.offsetDefinitionMethod.value?.id ?: -1
        )
    }

    override fun observeScreenState() {
        AppUtils.navigate(
            ActionOnlyNavDirections(R.id.action_RRILaserOffsetStep4Fragment_to_RRILaserOffsetStep5Fragment),
            this
        )
    }

    /**
     * Set after super.onPause(), so the flag ends up false.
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

        // This requires RangeRangeIntersect data in the repository; otherwise either the cast or
        // the !! on the next line throws.
        val measurementData = (viewModel as FireAtTargetOffsetCorrectionViewModel).offsetDataRepository.data as LaserOffsetMeasurementData.RangeRangeIntersect?

        viewModel.setCorrection(measurementData!!.controlPoint2, measurementData.correction2)
    }
}
