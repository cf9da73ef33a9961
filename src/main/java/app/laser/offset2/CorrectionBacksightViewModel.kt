/*
 * Handles the angle-correction step of the backsight offset, reusing the fire-at-target flow from
 * FireAtTargetLaserOffsetViewModel. Bearings come from the session's computeAngles rather than
 * from the arguments. A saved correction goes into angleCorrection, a different field from the one
 * LaserOffsetViewModel writes.
 */
package app.laser.offset2

import app.zalbelor.ZalbeLorSettings
import app.data.DataMessagesCache
import app.offset.settings.LaserBelviNoManager
import app.offset.rb.RbOffsetRepository
import app.offset.laser3.LaserOffsetController
import app.offset.laser3.RangeBacksightOffset
import app.offset.laser3.SessionHolder.Session
import app.service.ReadingController
import com.belredor.eostoolspro.data.repository.offset.Correction
import com.belredor.eostoolspro.ui.offset.method.FireAtTargetLaserOffsetViewModel
import com.belredor.model.offset.Coordinate
import device.connection.TruPulseConnection

class CorrectionBacksightViewModel(
    truPulseDeviceConnection: TruPulseConnection,
    readingService: ReadingController,
    dataMessagesCache: DataMessagesCache,
    offsetRepository: LaserOffsetController,
    private val offsetDataRepository: RangeBacksightOffset,
    zalbeLorManager: ZalbeLorSettings,
    laserBelviNoManager: LaserBelviNoManager,
    laserTraversalSettingsManager: RbOffsetRepository,
) : FireAtTargetLaserOffsetViewModel(
    truPulseDeviceConnection,
    readingService,
    dataMessagesCache,
    offsetRepository,
    zalbeLorManager,
    laserBelviNoManager,
    laserTraversalSettingsManager,
) {
    override fun calculateTrueNorthAzimuth(coordinate: Coordinate?, correction: Correction): Double {
        // Both arguments are ignored. This takes the second angle from computeAngles(false), while
        // LaserOffsetViewModel takes the first from computeAngles(true). If that angle is null,
        // the result is 0.0.
        return offsetDataRepository.computeAngles(false).second ?: .0
    }

    /**
     * Exposes the repository, which is private in the constructor, so callers can read the
     * session.
     */
    val offsetData get() = offsetDataRepository

    override fun saveCorrection(correction: Correction) {
        // Stored as angleCorrection, so saving here never overwrites the correction field written
        // by LaserOffsetViewModel.
        offsetDataRepository.session = offsetDataRepository.session.data.copy(angleCorrection = correction).let(::Session)
    }
}
