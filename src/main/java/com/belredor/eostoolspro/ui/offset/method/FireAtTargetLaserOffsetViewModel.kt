/*
 * Holds the correction taken from a laser shot at the target and turns it, together with the
 * current coordinate, into the slope distance, true-north azimuth and inclination the screen
 * shows. setCorrection stores the coordinate and correction, publishes the coordinate, rebuilds
 * the content and sets the screen state. onAngleChanged replaces only the azimuth, saves the
 * result and refreshes the content. clearCorrectionValues puts the screen back to Idle and drops
 * the correction. Content is built only while a coordinate is stored, so setCorrection must come
 * before updateContent can have any effect. Subclasses keep shots by overriding saveCorrection or
 * onCorrectionChanged.
 */
package com.belredor.eostoolspro.ui.offset.method

import android.media.AudioManager
import android.media.ToneGenerator
import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.belredor.eostoolspro.data.repository.offset.Correction
import com.belredor.model.offset.Coordinate
import com.belredor.model.settings.UnitType
import app.zalbelor.ZalbeLorSettings
import app.event.Event
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import laser.CorrectionAvailability
import app.offset.settings.LaserBelviNoManager
import app.data.DataMessagesCache
import offset.ToolbarViewModel
import app.service.ReadingController
import app.offset.laser3.LaserOffsetController
import app.gnss.view.LocationViewModel2
import app.gnss.view.OffsetTarget
import app.offset.rb.RbOffsetRepository
import device.connection.TruPulseConnection
import app.offset.laser.CorrectionListener
import app.offset.laser.collectTruPulseData
import app.offset.laser.clearOffsetCorrectionData
import lasercorrection.CorrectionCalculator

abstract class FireAtTargetLaserOffsetViewModel(truPulseDeviceConnection: TruPulseConnection, readingService: ReadingController, private val dataMessagesCache: DataMessagesCache, val offsetRepository: LaserOffsetController, private val zalbeLorManager: ZalbeLorSettings, private val laserBelviNoManager: LaserBelviNoManager, val laserTraversalSettingsManager: RbOffsetRepository) : ToolbarViewModel(readingService, truPulseDeviceConnection, dataMessagesCache), LocationViewModel2, OffsetTarget {
    /**
     * Lazy, so the ToneGenerator is created only on first access; it uses the notification stream
     * at maximum volume.
     */
    internal val toneGenerator = lazy { ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME) }

    /** True while the screen showing this view model is resumed; shots are taken only then. */
    var isResumed = false

    /**
     * Calculator results are passed to a CorrectionListener that wraps this view model.
     */
    internal val correctionCalculator = CorrectionCalculator(CorrectionListener(this))

    protected val traversalStatus = laserTraversalSettingsManager.traversalStatus
    val traversalLengthLiveData = laserTraversalSettingsManager.traversalLengthMVLiveData

    @Keep
    sealed class ScreenState {
        object Idle : ScreenState()
        class CorrectionShown : ScreenState() {
            val showNextAction = true
            val enabled get() = showNextAction

            /**
             * showNextAction is always true, so any two CorrectionShown instances compare equal
             * and both hash to 1.
             */
            override fun equals(other: Any?) = when {
                this === other -> true
                other !is CorrectionShown -> false
                else -> showNextAction == other.showNextAction
            }

            override fun hashCode() = if (showNextAction) 1 else 0

            override fun toString() = "Correction(showNextAction=$showNextAction)"
        }
    }

    /**
     * Content values are set in updateContent, where trueNorthAzimuth comes from
     * calculateTrueNorthAzimuth.
     */
    data class FireAtTargetContent(val slopeDistance: Double, val trueNorthAzimuth: Double, val inclination: Double)

    private val contentLiveData = MutableLiveData<FireAtTargetContent?>()
    val contentLiveDataPublic: LiveData<FireAtTargetContent?> = contentLiveData

    private val azimuthLiveData = MutableLiveData<Double>()
    val azimuthLiveDataPublic: LiveData<Double> = azimuthLiveData

    /**
     * Null means no shot has given a correction yet; screen state, save and content logic all test
     * this field.
     */
    var correction: Correction? = null

    private var coordinate: Coordinate? = null

    val coordinateLiveData = MutableLiveData<Coordinate?>(coordinate)

    /**
     * When correction availability changes, the callback passed here clears the stored correction
     * through clearCorrectionValues.
     */
    private val correctionAvailability = CorrectionAvailability { clearCorrectionValues() }

    override fun getHrms() = hrms

    /**
     * Mirrors the hrms of each latest reading; a null reading gives a null value.
     */
    private val hrms: LiveData<Double> = MediatorLiveData<Double>().apply {
        addSource(latestReading) { reading -> value = reading?.hrms }
    }

    override fun getExpandedEvent() = expandedEvent

    private val expandedEvent: LiveData<Event<Boolean>> = offsetRepository.settingsLiveData

    @set:JvmName("setDetailsExpandedValue")
    var detailsExpanded = false

    val screenStateLiveData = MediatorLiveData<ScreenState>()
    val screenStateLiveDataPublic: LiveData<ScreenState> = screenStateLiveData
    val screenState get() = screenStateLiveDataPublic

    val laserMethodLiveData get() = laserTraversalSettingsManager.selectedMethod
    val laserMethod get() = laserMethodLiveData
    val selectedMethod get() = laserMethodLiveData
    fun getMethod() = laserMethodLiveData.value

    /** Whether a shot has given a correction for the current point. */
    val isCorrectionCalculated get() = correction != null

    /**
     * Alias that reads and writes the same flag as isResumed.
     */
    var isActive
        get() = isResumed
        set(value) { isResumed = value }
    var isFrontRearOffset
        get() = isResumed
        set(value) { isResumed = value }
    val offsetDefinitionMethod get() = laserMethodLiveData
    fun selectLaserMethod(method: laser.LaserMethod) = laserTraversalSettingsManager.selectMethod(method)

    /**
     * Falls back to an empty label when no device id is connected.
     */
    override fun getLabel(): String
        = truPulseDeviceConnection.connectedDeviceId ?: ""

    /**
     * Uses METRIC until the unit-type LiveData has a value.
     */
    override fun getUnitType(): UnitType
        = laserBelviNoManager.unitTypeLiveData.value ?: UnitType.METRIC

    init {
        val saveEnabledLiveData = MediatorLiveData<Boolean>()
        saveEnabledLiveData.value = false
        // True only when content is present and a correction is stored at the moment the content
        // changes.
        saveEnabledLiveData.addSource(contentLiveDataPublic) { content -> saveEnabledLiveData.value = content != null && correction != null }
        // Runs on the main thread inside viewModelScope, so collection stops when the view model
        // is cleared.
        viewModelScope.launch(Dispatchers.Main) {
            collectTruPulseData()
        }
        screenStateLiveData.value = ScreenState.Idle
        // Recomputed only when the content changes, and correction is read at that moment; a later
        // change to correction alone does not fire this source.
        screenStateLiveData.addSource(contentLiveDataPublic) { content -> screenStateLiveData.value = if (content != null && correction != null) ScreenState.CorrectionShown() else ScreenState.Idle }
    }

    fun setCorrection(coordinate: Coordinate?, correction: Correction?) {
        this.coordinate = coordinate
        coordinateLiveData.setValue(coordinate)
        this.correction = correction
        // A null correction leaves the previous content as it was; only a non-null correction
        // rebuilds it.
        correction?.also { updateContent(it, true) }
        correction?.also { screenStateLiveData.value = ScreenState.CorrectionShown() } ?: run { screenStateLiveData.value = ScreenState.Idle }
    }

    /**
     * Adds the correction azimuth to the value that offsetRepository.measureDistance returns for
     * the coordinate, e.g. 120.0 + 2.5 gives 122.5.
     */
    open fun calculateTrueNorthAzimuth(coordinate: Coordinate?, correction: Correction): Double {
        val forwardAzimuth = offsetRepository.measureDistance(coordinate)
        return forwardAzimuth + correction.azimuth
    }

    /**
     * Does nothing while no coordinate is stored. Passing updateAzimuth false leaves
     * azimuthLiveData untouched, as onAngleChanged does.
     */
    fun updateContent(correction: Correction, updateAzimuth: Boolean) {
        this.coordinate?.also { coordinate ->
            contentLiveData.value = correction.run { FireAtTargetContent(slopeDistance = slopeDistance, trueNorthAzimuth = calculateTrueNorthAzimuth(coordinate, this), inclination = inclination) }
            if (updateAzimuth) {
                azimuthLiveData.value = correction.azimuth
            }
        }
    }

    /** Drops the range-backsight target correction, so the offset is worked out again from the next shot. */
    fun recalculateOffset() = clearOffsetCorrectionData()

    /**
     * The screen state goes to Idle before the correction is cleared; contentLiveData keeps its
     * last value.
     */
    fun clearCorrectionValues() {
        screenStateLiveData.value = ScreenState.Idle
        correction = null
        viewModelScope.launch {
            saveCorrection(correction)
        }
    }

    /**
     * A null correction is a no-op; a non-null one goes to the non-suspending overload.
     */
    open suspend fun saveCorrection(correction: Correction?) {
        correction?.let { saveCorrection(it) }
    }

    /** Keeps a new laser shot in the method's session. */
    open fun saveCorrection(correction: Correction) = onCorrectionChanged(correction)

    /**
     * Hook that does nothing here; subclasses override it to react to a saved correction.
     */
    open fun onCorrectionChanged(correction: Correction) {}

    /**
     * Both the expanded state and its setter use offsetRepository.enabled.
     */
    override fun isExpanded(): Boolean
        = offsetRepository.enabled
    override fun setDetailsExpanded(isExpanded: Boolean) {
            offsetRepository.enabled = isExpanded
        }

    override fun isOffsetInUse(): Boolean
        = zalbeLorManager.useOffsets

    /**
     * Does nothing without a correction. Otherwise only the azimuth is replaced. The save is
     * launched in a coroutine, while the content refresh runs at once with updateAzimuth false.
     * The cast to Correction? selects the suspending overload.
     */
    override fun onAngleChanged(angle: Double) {
        correction = correction?.copy(azimuth = angle)
        viewModelScope.launch {
            correction?.also { saveCorrection(it as Correction?) }
        }
        correction?.also { updateContent(it, false) }
    }
}
