/*
 * Writes backsight readings into the shared range-backsight session. These are overrides of
 * ControlPointLaserOffsetViewModel: saveControlPoint takes a surveyed coordinate and
 * processPosition takes a raw position. Each one replaces the repository's whole session with a
 * new Session wrapped around a copy of its data, with one field changed.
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

class BacksightCoordinateEditor(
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
        // The coordinate is stored as given, so a null clears backsightPoint. Copy keeps every
        // other session field, including the target fields set by BacksightTargetEditor.
        offsetDataRepository.session = offsetDataRepository.session.data.copy(backsightPoint = coordinate).let(::Session)
    }

    override fun processPosition(position: Position?) {
        // The position is stored in backsightPosition, kept apart from backsightPoint, so the
        // coordinate and the position can be set separately.
        offsetDataRepository.session = offsetDataRepository.session.data.copy(backsightPosition = position).let(::Session)
    }
}
