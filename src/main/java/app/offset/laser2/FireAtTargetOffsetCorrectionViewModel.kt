/*
 * Adapts the fire-at-target laser offset screen to the second correction. It passes all its
 * dependencies to the base class, and it writes each correction change into the shared
 * RangeRangeIntersectOffset session as correction2.
 */
package app.offset.laser2

import app.data.DataMessagesCache
import app.zalbelor.ZalbeLorSettings
import app.offset.laser3.LaserOffsetController
import app.offset.laser3.RangeRangeIntersectOffset
import app.offset.rb.RbOffsetRepository
import app.offset.settings.LaserBelviNoManager
import app.service.ReadingController
import com.belredor.eostoolspro.data.repository.offset.Correction
import com.belredor.eostoolspro.ui.offset.method.FireAtTargetLaserOffsetViewModel
import device.connection.TruPulseConnection

class FireAtTargetOffsetCorrectionViewModel constructor(
    truPulseDeviceConnection: TruPulseConnection,
    readingService: ReadingController,
    dataMessagesCache: DataMessagesCache,
    offsetRepository: LaserOffsetController,
    val offsetDataRepository: RangeRangeIntersectOffset,
    zalbeLorManager: ZalbeLorSettings,
    laserBelviNoManager: LaserBelviNoManager,
    laserTraversalSettingsManager: RbOffsetRepository
) : FireAtTargetLaserOffsetViewModel(
    truPulseDeviceConnection,
    readingService,
    dataMessagesCache,
    offsetRepository,
    zalbeLorManager,
    laserBelviNoManager,
    laserTraversalSettingsManager
) {

    /**
     * copy keeps every other session field. So correction1, which FireAtTargetCorrectionViewModel
     * writes into the same session, survives this update.
     */
    override fun onCorrectionChanged(correction: Correction) {
        offsetDataRepository.updateSession {
            it.copy(correction2 = correction)
        }
    }

}
