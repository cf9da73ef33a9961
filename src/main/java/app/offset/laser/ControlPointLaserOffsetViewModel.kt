/*
 * Holds the control point for the laser offset screens, together with the UI state and several
 * LiveData views of the repositories. `updateControlPoint` stores a point, pushes it to
 * `controlPointFlow` and hands it to the subclass's `saveControlPoint` in a `viewModelScope`
 * coroutine. The companion helpers average a list of coordinates and shift a point's altitude by
 * the height offset; `collectControlPoints` drives both. `emitLaserUpdate` remembers every
 * coordinate it announces, so each distinct point reaches the traversal repository only once. The
 * many getters at the end expose the same objects under other names.
 */
package app.offset.laser

import kotlinx.coroutines.Job
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.data.DataMessagesCache
import app.zalbelor.ZalbeLorSettings
import app.gnss.view.LocationViewModel2
import app.service.ReadingController
import com.belredor.eostoolspro.parser.Position
import com.belredor.eostoolspro.ui.offset.traversal.LaserState
import com.belredor.model.offset.Coordinate
import com.belredor.model.settings.UnitType
import device.connection.TruPulseConnection
import app.event.Event
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import offset.ToolbarViewModel
import repository.LaserOffsetRepository
import app.offset.settings.LaserBelviNoManager
import app.offset.rb.RbOffsetRepository
import lasertraversal.CoordinateState
import java.util.HashSet

abstract class ControlPointLaserOffsetViewModel(
    truPulseDeviceConnection: TruPulseConnection,
    readingService: ReadingController,
    val messagesCache: DataMessagesCache,
    val offsetRepository: LaserOffsetRepository,
    private val zalbeLorManager: ZalbeLorSettings,
    val laserBelviNoManager: LaserBelviNoManager,
    private val laserTraversalSettingsManager: RbOffsetRepository,
) : ToolbarViewModel(readingService, truPulseDeviceConnection, messagesCache), LocationViewModel2 {

    /**
     * Starts null. It is written synchronously by the update methods, while `controlPointFlow` is
     * updated in a coroutine.
     */
    var controlPoint: Coordinate? = null

    var collectingJob: Job? = null

    val traversalStatusLiveData = laserTraversalSettingsManager.traversalMVLiveData
    val traversalStateLiveData = laserTraversalSettingsManager.traversalStateMVLiveData
    val traversalSpeedLiveData = laserTraversalSettingsManager.traversalSpeedMVLiveData
    val traversalLengthLiveData = laserTraversalSettingsManager.traversalLengthMVLiveData
    val traversalCountLiveData = laserTraversalSettingsManager.traversalCountMVLiveData
    /**
     * Coordinates already announced by `emitLaserUpdate`. Coordinate is a data class, so points
     * with equal values count as duplicates.
     */
    private val suPositionHandled = HashSet<Coordinate>()

    override fun getUnitType(): UnitType
        = laserBelviNoManager.offsetUnitLiveData.value ?: UnitType.METRIC

    override fun setDetailsExpanded(isExpanded: Boolean) {
        offsetRepository.enabled = isExpanded
    }

    override fun isExpanded(): Boolean
        = offsetRepository.enabled

    override fun isOffsetInUse(): Boolean
        = zalbeLorManager.useOffsets

    /**
     * Starts as null, because `controlPoint` is initialized first.
     */
    val controlPointFlow = MutableStateFlow<Coordinate?>(controlPoint)
    val controlPointLiveData = controlPointFlow.asLiveData()

    override fun getHrms() = hrms

    /**
     * Recomputed on each `latestReading` as `offsetRepository.measureDistance` of that reading's
     * coordinate.
     */
    private val hrms: LiveData<Double> = MediatorLiveData<Double>().apply {
        addSource(latestReading) { location ->
            value = offsetRepository.measureDistance(Coordinate.fromLocation(location))
        }
    }

    override fun getExpandedEvent() = expandedEvent

    private val expandedEvent: LiveData<Event<Boolean>> = offsetRepository.settingsLiveData

    override fun getLabel(): String
        = truPulseDeviceConnection.connectedDeviceId ?: ""

    sealed class UiState {
        data class ProcessingPoints(val countOfPositions: Int) : UiState()
        data class ControlPoint(val showNextAction: Boolean) : UiState()
        data class ReuseControlPoint(val showNextAction: Boolean) : UiState()
    }

    abstract fun processPosition(position: Position?)
    abstract fun saveControlPoint(controlPointCoordinate: Coordinate?)

    /**
     * At construction `controlPoint` is null, so the initial state is ControlPoint(false).
     */
    protected val viewStateLiveData = MutableLiveData<UiState>(UiState.ControlPoint(controlPoint != null))
    val viewStateSource = viewStateLiveData

    val offsetsLiveData = offsetRepository.offsetsFlow.asLiveData()

    fun selectControlPoint(coordinate: Coordinate?) {
        if (coordinate == null) return
        updateControlPoint(coordinate)
        postViewState(UiState.ControlPoint(controlPoint != null))
    }

    /**
     * A null argument only clears the field: the flow keeps its last value and nothing is saved. A
     * non-null argument sets the flow and saves `controlPoint` as it stands when the coroutine
     * runs.
     */
    fun updateControlPoint(coordinate: Coordinate?) {
        controlPoint = coordinate
        coordinate?.let {
            viewModelScope.launch {
                controlPointFlow.value = it
                saveControlPoint(controlPoint)
            }
        }
    }

    // Publishes a laser update only once per distinct control point
    fun emitLaserUpdate(coordinate: Coordinate) {
        // Calling this again with an equal coordinate does nothing, so a reloaded or re-averaged
        // identical point is not re-announced.
        if (!suPositionHandled.contains(coordinate)) {
            suPositionHandled.add(coordinate)
            // The state carries the current traversal state, which may be null if that LiveData
            // has no value yet.
            val state = LaserState(CoordinateState.UPDATED, traversalStateLiveData.value)
            laserTraversalSettingsManager.laserStateDistributionLiveData.value = Event(state)
        }
    }

    fun showNewControlPointScreen() {
        updateControlPoint(null)
        // `updateControlPoint(null)` leaves the flow alone, so this coroutine clears the flow and
        // saves null itself.
        viewModelScope.launch {
            controlPointFlow.value = null
            saveControlPoint(controlPoint)
        }
        postViewState(UiState.ControlPoint(controlPoint != null))
    }

    /**
     * `postValue` can be called from any thread. If several values are posted before the main
     * thread runs, only the last one is delivered.
     */
    fun postViewState(state: UiState) = viewStateLiveData.postValue(state)

    /**
     * Aliases exposing the same repositories and LiveData under other names; none of them holds
     * its own state.
     */
    val repository get() = laserTraversalSettingsManager
    val laserMethodLiveData get() = repository.laserMethodLiveData
    val traversingSelectionLiveData get() = traversalStatusLiveData
    val gnssManager get() = offsetRepository
    val coordinate get() = controlPoint
    val uiStateLiveData get() = viewStateSource
    val pointToAverageLiveData get() = offsetsLiveData

    /** Whether the traversing selection of each method can be changed. */
    val azimuthEnabled = MutableLiveData(true)
    val rriEnabled = MutableLiveData(true)
    val rbEnabled = MutableLiveData(true)

    val offsetDefinitionMethod get() = laserMethodLiveData
    val laserMethod get() = laserMethodLiveData
    val isTraversingSelection get() = traversalStatusLiveData
    val traversingSelection get() = traversalStatusLiveData

    /** Sets the control point as [updateControlPoint] does, without saving it into the session. */
    fun updateControlPointWithoutSaving(coordinate: Coordinate?) {
        // Runs synchronously without a coroutine, so the flow holds the point as soon as this
        // returns.
        controlPoint = coordinate
        coordinate?.let { controlPointFlow.value = it }
    }

    fun startNewControlPoint() = showNewControlPointScreen()
    fun onControlPointLoaded(coordinate: Coordinate) = emitLaserUpdate(coordinate)
    fun setUiState(state: UiState) = postViewState(state)

    companion object {
        // Adds (height − antennaHeight) to the current point's altitude. With height 1.8, antenna
        // 2.0 and altitude 100.0, the new altitude is 99.8. Each call shifts the point again, so
        // it must follow a fresh average. If there is no point, it does nothing.
        fun applyAltitudeOffset(viewModel: ControlPointLaserOffsetViewModel) {
            viewModel.controlPoint?.let { ecc ->
                val hDiff = (viewModel.offsetRepository.height - viewModel.offsetRepository.gnssAntennaHeight)
                val adjustedControlPoint = ecc.copy(
                    altitude = ecc.altitude + hDiff
                )
                viewModel.updateControlPoint(adjustedControlPoint)
            }
        }

        // Returns the plain arithmetic mean of each component. For example, (10, 20, 100) and (12,
        // 22, 104) give (11, 21, 102). An empty list gives null.
        fun averageCoordinate(
            viewModel: ControlPointLaserOffsetViewModel,
            coordinateList: List<Coordinate>
        ): Coordinate? {
            if (coordinateList.isEmpty()) return null
            val latAvg = coordinateList.sumOf { it.latitude } / coordinateList.size
            val lngAvg = coordinateList.sumOf { it.longitude } / coordinateList.size
            val altAvg = coordinateList.sumOf { it.altitude } / coordinateList.size
            return Coordinate(latAvg, lngAvg, altAvg)
        }
    }
}
