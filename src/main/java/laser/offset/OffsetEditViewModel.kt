/*
 * Edits the control point and position in the session shared through StandardOffset, so anything
 * observing that StandardOffset's sessionFlow sees each change. Both overrides follow one pattern:
 * copy the current session data with one field replaced, store it as a new Session, then push that
 * session to sessionFlow.
 */
package laser.offset

import app.data.DataMessagesCache
import com.belredor.eostoolspro.parser.Position
import com.belredor.model.offset.Coordinate
import device.connection.TruPulseConnection
import app.zalbelor.ZalbeLorSettings
import app.offset.laser.ControlPointLaserOffsetViewModel
import app.offset.laser3.LaserOffsetController
import app.offset.laser3.SessionHolder
import app.offset.laser3.StandardOffset
import app.service.ReadingController
import app.offset.settings.LaserBelviNoManager
import app.offset.rb.RbOffsetRepository

public class OffsetEditViewModel(
    readingService: ReadingController,
    truPulseDeviceConnection: TruPulseConnection,
    zalbeLorManager: ZalbeLorSettings,
    messagesCache: DataMessagesCache,
    offsetRepository: LaserOffsetController,
    laserBelviNoManager: LaserBelviNoManager,
    laserTraversalSettingsManager: RbOffsetRepository,
    val offsetDataRepository: StandardOffset

) : ControlPointLaserOffsetViewModel(truPulseDeviceConnection,
                               readingService,
                               messagesCache,
                               offsetRepository,
                               zalbeLorManager,
                               laserBelviNoManager,
                               laserTraversalSettingsManager) {
    /**
     * A null coordinate clears the control point, which makes computeTargetCoordinate return null
     * for any LaserOffsetViewModel reading this session.
     */
    override fun saveControlPoint(coordinate: Coordinate?) {
                val offsetData = offsetDataRepository.session.data
        val newOffsetData = offsetData.copy(controlPoint = coordinate)

        // The session is replaced before the flow update, so observers that read session directly
        // see the new data.
        offsetDataRepository.session = SessionHolder.Session(newOffsetData)
        offsetDataRepository.sessionFlow.value = offsetDataRepository.session
    }

    /**
     * Only the position changes; the control point and correction carry over.
     */
    override fun processPosition(newPosition: Position?) {
                val offsetData = offsetDataRepository.session.data
        val newOffsetData = offsetData.copy(position = newPosition)
        offsetDataRepository.session = SessionHolder.Session(newOffsetData)
        offsetDataRepository.sessionFlow.value = offsetDataRepository.session
    }
}
