/*
 * Works like BacksightCoordinateEditor, but fills the target side of the same session. Saved
 * coordinates go to controlPoint and positions go to controlPointPosition. Each write builds a new
 * Session from a copy of the current data, so fields written by the other editors are carried
 * over.
 */
package app.laser.offset2

import app.zalbelor.ZalbeLorSettings
import app.data.DataMessagesCache
import app.offset.settings.LaserBelviNoManager
import app.offset.rb.RbOffsetRepository
import app.offset.laser.ControlPointLaserOffsetViewModel
import app.offset.laser3.LaserOffsetController
import app.offset.laser3.RangeBacksightOffset
import app.offset.laser3.SessionHolder.Session
import app.service.ReadingController
import com.belredor.eostoolspro.parser.Position
import com.belredor.model.offset.Coordinate
import device.connection.TruPulseConnection

class BacksightTargetEditor(
    truPulseDeviceConnection: TruPulseConnection,
    readingService: ReadingController,
    messagesCache: DataMessagesCache,
    offsetRepository: LaserOffsetController,
    val offsetDataRepository: RangeBacksightOffset,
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
    override fun saveControlPoint(coordinate: Coordinate?) {
        // A null coordinate clears controlPoint. Copy leaves backsightPoint and the correction
        // fields as they were.
        offsetDataRepository.session = offsetDataRepository.session.data.copy(controlPoint = coordinate).let(::Session)
    }
    
    override fun processPosition(position: Position?) {
        // Only controlPointPosition changes. Any earlier controlPoint stays stored next to it.
        offsetDataRepository.session = offsetDataRepository.session.data.copy(controlPointPosition = position).let(::Session)
    }
}
