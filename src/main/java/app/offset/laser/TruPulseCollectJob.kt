/*
 * Collects TruPulse messages from the data cache and turns each HV command into a correction
 * result. It hands that result straight to the calculator's listener. Messages are skipped when
 * the view model is not resumed or when they carry no command.
 */
package app.offset.laser

import android.util.Log
import com.belredor.eostoolspro.parser.TruPulseDataHolder
import com.belredor.eostoolspro.ui.offset.method.FireAtTargetLaserOffsetViewModel
import kotlinx.coroutines.flow.collectLatest
import lasercorrection.CorrectionCalculator

internal suspend fun FireAtTargetLaserOffsetViewModel.collectTruPulseData() {
    // collectLatest cancels the block still running for older data as soon as newer data arrives.
    dataMessageCache.dataFlow.collectLatest { data ->
        Log.d("StLaserOffsetStep2VM", "Collected new truPulseData. data: $data")
        if (!isResumed) return@collectLatest
        val command = data.command ?: return@collectLatest
        correctionCalculator.run {
            when (command.type) {
                TruPulseDataHolder.CommandType.HV -> {
                    // A missing reading defaults to 0.0. For example, an HV command with only SD
                    // 120.5 gives azimuth 0.0 and inclination 0.0.
                    val slopeDistance = command.data.firstOrNull { it.type == TruPulseDataHolder.DataType.SD }?.value ?: 0.0
                    val trueNorthAzimuth = command.data.firstOrNull { it.type == TruPulseDataHolder.DataType.AZ }?.value ?: 0.0
                    val inclination = command.data.firstOrNull { it.type == TruPulseDataHolder.DataType.INC }?.value ?: 0.0
                    // No calculation happens here; the Result argument order is azimuth, slope
                    // distance, inclination.
                    listener.onCorrectionComputed(CorrectionCalculator.Result(trueNorthAzimuth, slopeDistance, inclination))
                }
                // Only HV commands carry a measurement used for the correction
                else -> Unit
            }
        }
    }
}
