/*
 * Receives the computed result from the correction calculator and stores it on the view model as a
 * Correction. It then saves it and beeps in a coroutine, and pushes it into the screen content.
 */
package app.offset.laser

import android.media.ToneGenerator
import androidx.lifecycle.viewModelScope
import com.belredor.eostoolspro.data.repository.offset.Correction
import com.belredor.eostoolspro.ui.offset.method.FireAtTargetLaserOffsetViewModel
import kotlinx.coroutines.launch
import lasercorrection.CorrectionCalculator

internal class CorrectionListener(private val viewModel: FireAtTargetLaserOffsetViewModel) :
    CorrectionCalculator.Listener {

    override fun onCorrectionComputed(result: CorrectionCalculator.Result) {

        // While the view model is not resumed, the result is dropped, so nothing is stored, saved
        // or beeped.
        if (!viewModel.isResumed) return

        viewModel.correction = Correction(
            result.trueNorthAzimuth,
            result.slopeDistance,
            result.inclination
        )

        // The coroutine reads the correction again when it runs, so a correction that has been
        // cleared by then is neither saved nor sounded.
        viewModel.viewModelScope.launch {
            viewModel.correction?.apply {
                viewModel.saveCorrection(this as Correction?)
                // Plays a 150 ms beep through the lazily held tone generator.
                viewModel.toneGenerator.value.startTone(ToneGenerator.TONE_PROP_BEEP, 150)
            }
        }

        viewModel.correction?.let {
            viewModel.updateContent(it,true)
        }
    }
}
