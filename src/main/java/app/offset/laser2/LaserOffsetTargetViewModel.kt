/*
 * Adapts the control-point laser offset screen to the second point. The class passes its
 * dependencies to the base class and stores results in the shared RangeRangeIntersectOffset
 * session as controlPoint2 and position2. LaserOffsetCoordinateViewModel fills the first slots of
 * that session.
 */
package app.offset.laser2

import app.data.DataMessagesCache
import app.zalbelor.ZalbeLorSettings
import app.offset.laser.ControlPointLaserOffsetViewModel
import app.offset.laser3.LaserOffsetController
import app.offset.laser3.RangeRangeIntersectOffset
import app.offset.rb.RbOffsetRepository
import app.offset.settings.LaserBelviNoManager
import app.service.ReadingController
import com.belredor.eostoolspro.parser.Position
import com.belredor.model.offset.Coordinate
import device.connection.TruPulseConnection

class LaserOffsetTargetViewModel constructor(
    truPulseDeviceConnection: TruPulseConnection,
    readingService: ReadingController,
    messagesCache: DataMessagesCache,
    offsetRepository: LaserOffsetController,
    val offsetDataRepository: RangeRangeIntersectOffset,
    zalbeLorManager: ZalbeLorSettings,
    laserBelviNoManager: LaserBelviNoManager,
    laserTraversalSettingsManager: RbOffsetRepository,
) : ControlPointLaserOffsetViewModel(
    truPulseDeviceConnection,
    readingService,
    messagesCache,
    offsetRepository,
    zalbeLorManager,
    laserBelviNoManager,
    laserTraversalSettingsManager
) {

    /**
     * A null control point clears controlPoint2; copy leaves every other session field, including
     * the first point, as it was.
     */
    override fun saveControlPoint(controlPoint: Coordinate?) {
        offsetDataRepository.updateSession {
            it.copy(controlPoint2 = controlPoint)
        }
    }

    /**
     * A null position likewise clears position2 without touching the rest of the session.
     */
    override fun processPosition(position: Position?) {
        offsetDataRepository.updateSession {
            it.copy(position2 = position)
        }
    }

}
