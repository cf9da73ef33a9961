package app.belvino

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import app.data.DataMessagesCache
import app.zalbelor.ZalbeLorSettings
import app.offset.laser3.LaserOffsetController
import app.service.ReadingController
import com.belredor.model.offset.Coordinate
import com.belredor.model.settings.MagneticDeclinationType
import com.belredor.model.settings.UnitType
import device.connection.TruPulseConnection
import offset.ToolbarViewModel
import app.offset.settings.LaserBelviNoManager

class LaserBelviNoViewModel(
    val laserBelviNoManager: LaserBelviNoManager,
    private val dataMessagesCache: DataMessagesCache,
    truPulseReadingService: TruPulseConnection,
    readingService: ReadingController,
    val zalbeLorManager: ZalbeLorSettings,
    private val offsetRepository: LaserOffsetController,
) : ToolbarViewModel(readingService, truPulseReadingService, dataMessagesCache) {
    /**
     * This screen always has an empty toolbar label.
     */
    override fun getLabel(): String
        = ""

    val truPulseData = truPulseReadingService.connectionState
    val readingData = readingService.stateLiveData

    val offsetUnit = laserBelviNoManager.unitType
    val offsetValue = laserBelviNoManager.magneticDeclinationType

    var loadingState: MutableLiveData<Boolean>? = null


    /**
     * Recomputed on every location update. It holds null until location first emits, because no
     * initial value is set.
     */
    val measuredDistance = MediatorLiveData<Double>().apply {
        addSource(location) { value = offsetRepository.distanceTo(Coordinate.fromLocation(it)) }
    }

    val gnssLocation5 get() = this

    fun lastLocation() = dataMessagesCache.model

    fun setAltitudeUnits(type: UnitType) = laserBelviNoManager.saveUnitType(type)

    fun setDeclinationType(type: MagneticDeclinationType) = laserBelviNoManager.saveDeclinationType(type)
}
