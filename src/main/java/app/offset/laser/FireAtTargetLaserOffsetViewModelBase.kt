/*
 * An abstract view model that forwards its seven collaborators unchanged to
 * FireAtTargetLaserOffsetViewModel and also implements OffsetScreenState. Its only addition is a
 * property that exposes the inherited coordinate LiveData under the name content. Subclasses get
 * the TruPulse connection, reading controller, message cache, offset controller and settings
 * managers through the parent.
 */
package app.offset.laser

import androidx.lifecycle.LiveData
import com.belredor.eostoolspro.ui.offset.method.FireAtTargetLaserOffsetViewModel
import com.belredor.model.offset.Coordinate
import app.zalbelor.ZalbeLorSettings
import app.offset.settings.LaserBelviNoManager
import app.data.DataMessagesCache
import app.offset.laser3.LaserOffsetController
import app.gnss.view.OffsetScreenState
import app.service.ReadingController
import app.offset.rb.RbOffsetRepository
import device.connection.TruPulseConnection

abstract class FireAtTargetLaserOffsetViewModelBase(
    truPulseDeviceConnection: TruPulseConnection,
    readingService: ReadingController,
    dataMessagesCache: DataMessagesCache,
    offsetRepository: LaserOffsetController,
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
), OffsetScreenState {

    /**
     * This is the same object as coordinateLiveData. Typing it as LiveData keeps this reference
     * read-only, so updates still go through the parent.
     */
    val content: LiveData<Coordinate?> = coordinateLiveData
}
