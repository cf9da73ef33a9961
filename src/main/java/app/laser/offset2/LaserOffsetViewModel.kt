/*
 * Drives the main laser offset screen. It publishes the computed target point as LiveData and
 * answers the base class's unit and azimuth queries from settings and the shared session. Each
 * emission of traversalLengthLiveData makes the repository recompute computeTargetPoint.
 * Corrections saved here go into the session's correction field.
 */
package app.laser.offset2

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.viewModelScope
import app.data.DataMessagesCache
import app.zalbelor.ZalbeLorSettings
import app.helpers.PlatformUtil
import app.offset.settings.LaserBelviNoManager
import app.offset.rb.RbOffsetRepository
import app.offset.laser.FireAtTargetLaserOffsetViewModelBase
import app.offset.laser3.LaserOffsetController
import app.offset.laser3.RangeBacksightOffset
import app.offset.laser3.SessionHolder.Session
import app.service.ReadingController
import com.belredor.eostoolspro.data.repository.offset.Correction
import com.belredor.model.offset.Coordinate
import com.belredor.model.settings.UnitType
import device.connection.TruPulseConnection
import kotlinx.coroutines.launch
import laser.LaserMethod

class LaserOffsetViewModel(
    private val readingService: ReadingController,
    truPulseDeviceConnection: TruPulseConnection,
    private val dataMessagesCache: DataMessagesCache,
    zalbeLorManager: ZalbeLorSettings,
    offsetRepository: LaserOffsetController,
    private val offsetDataRepository: RangeBacksightOffset,
    val platformUtil: PlatformUtil,
    private val laserBelviNoManager: LaserBelviNoManager,
    laserTraversalSettingsManager: RbOffsetRepository,
) : FireAtTargetLaserOffsetViewModelBase(
    truPulseDeviceConnection,
    readingService,
    dataMessagesCache,
    offsetRepository,
    zalbeLorManager,
    laserBelviNoManager,
    laserTraversalSettingsManager,
) {
    /**
     * Only the traversal-length source feeds this mediator, so it has no value until that LiveData
     * first emits.
     */
    private val coordinates = MediatorLiveData<Coordinate>()
    init {
        // Recompute the target point whenever the traversal length changes
        coordinates.addSource(traversalLengthLiveData) {
            // The emitted length itself is not used. The target point is recomputed from the
            // repository's current session, so the session must already hold its inputs.
            coordinates.value = offsetDataRepository.computeTargetPoint()
        }
    }

    /**
     * If the setting is null or not a UnitType, the result falls back to METRIC.
     */
    override fun getUnitType(): UnitType
        = (laserBelviNoManager.unitTypeLiveData.value as? UnitType) ?: UnitType.METRIC

    override val liveData: MediatorLiveData<Coordinate>
        get() = coordinates

    override fun calculateTrueNorthAzimuth(coordinate: Coordinate?, correction: Correction): Double {
        // Uses the first angle from computeAngles(true), or 0.0 when it is null. Both arguments
        // are ignored.
        return offsetDataRepository.computeAngles(true).first ?: .0
    }

    val offsetData get() = offsetDataRepository
    val connectionManager get() = readingService

    /**
     * Delegates straight to laserTraversalSettingsManager. The selected method is not stored here.
     */
    fun selectMethod(method: LaserMethod) = laserTraversalSettingsManager.selectMethod(method)

    /** Drops the last laser reading held in the message cache. */
    fun clearTruPulseData() {
        // The call runs in viewModelScope, so it is cancelled when the view model is cleared.
        viewModelScope.launch {
            dataMessagesCache.emitTruPulseData()
        }
    }

    override fun saveCorrection(correction: Correction) {
        // Written to the correction field, which is separate from the angleCorrection field used
        // by CorrectionBacksightViewModel.
        offsetDataRepository.session = offsetDataRepository.session.data.copy(correction = correction).let(::Session)
    }
}
