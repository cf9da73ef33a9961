/*
 * Removes the correction from the current range-backsight session by storing a copy with a null
 * correction. It then assigns that copy to both the session holder and its flow.
 */
package app.offset.laser

import com.belredor.eostoolspro.service.offset.LaserOffsetMeasurementData
import com.belredor.eostoolspro.ui.offset.method.FireAtTargetLaserOffsetViewModel
import app.offset.laser3.SessionHolder

internal fun FireAtTargetLaserOffsetViewModel.clearOffsetCorrectionData() {
    val sessionHolder = laserTraversalSettingsManager.sessionHolder

    // Throws ClassCastException if the session data is not RangeBacksight.
    val prevSessionData = sessionHolder.session.data as LaserOffsetMeasurementData.RangeBacksight
    val newSessionData = prevSessionData.copy(correction = null)

    val newSession = SessionHolder.Session(newSessionData)

    sessionHolder.session = newSession
    // Setting the flow as well as the field notifies collectors of the cleared session.
    sessionHolder.sessionFlow.value = newSession

}
