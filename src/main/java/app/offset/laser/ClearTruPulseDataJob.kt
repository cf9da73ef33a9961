/*
 * Suspends while the view model's data message cache runs emitTruPulseData with no arguments.
 */
package app.offset.laser

import com.belredor.eostoolspro.ui.offset.method.FireAtTargetLaserOffsetViewModel

internal suspend fun FireAtTargetLaserOffsetViewModel.clearTruPulseData() {
    dataMessageCache.emitTruPulseData()
}
