package app.offset.rb

import androidx.lifecycle.MutableLiveData
import app.core.ServiceRegistry
import app.event.Event
import app.offset.laser3.SessionHolder
import app.settings.SettingsStore
import com.belredor.eostoolspro.service.offset.LaserOffsetMeasurementData
import com.belredor.eostoolspro.ui.offset.traversal.LaserState
import com.belredor.model.offset.Coordinate
import com.google.gson.Gson
import kotlinx.coroutines.flow.MutableStateFlow
import laser.LaserMethod
import selection.TraversingSelection

/**
 * State the laser offset screens share: the selected method and traversing selection, laser state
 * events, the range-backsight session and the points measured, and the last points kept for reuse.
 */
class RbOffsetRepository(
    val storage: SettingsStore,
    val sessionHolder: SessionHolder<LaserOffsetMeasurementData.RangeBacksight>,
) {
    val selectedMethod = MutableLiveData<LaserMethod>()
    val laserMethodLiveData get() = selectedMethod
    val traversalStateMVLiveData get() = selectedMethod

    val traversalMVLiveData = MutableLiveData<TraversingSelection?>()
    val traversalStatus get() = traversalMVLiveData
    val traversalLive get() = traversalMVLiveData

    fun setSelection(selection: TraversingSelection?) {
        traversalMVLiveData.value = selection
    }

    val dataSource get() = this
    val settings get() = storage

    /** Whether a point of that method was kept for reuse. */
    val hasLastAzimuthPoint get() = hasPoint("standard.key.last_control_point")
    val hasLastRriPoint get() = hasPoint("rri.key.last_control_point_one")
    val hasLastRbBackSight get() = hasPoint("rb.key.last_back_sight")

    private fun hasPoint(key: String) =
        MutableStateFlow(ServiceRegistry.getPreferences(storage.context).contains(key))

    val traversalSpeedMVLiveData = MutableLiveData<Double>()
    val traversalLengthMVLiveData = MutableLiveData<Double>()
    val traversalCountMVLiveData = MutableLiveData<Int>()

    /** One stream of laser state events under the names the screens use. */
    val laserStateDistributionLiveData = MutableLiveData<Event<LaserState>>()
    val laserStateEvent get() = laserStateDistributionLiveData
    val laserState get() = laserStateDistributionLiveData
    val stateEvents get() = laserStateDistributionLiveData

    val firstPointMeasured = MutableStateFlow(false)
    val secondPointMeasured = MutableStateFlow(false)
    val completed = MutableLiveData<Boolean>()

    fun selectMethod(method: LaserMethod) {
        selectedMethod.value = method
    }

    fun saveLastControlPoint(coordinate: Coordinate) =
        save("standard.key.last_control_point", coordinate)

    fun saveLastTargetControlPoint(coordinate: Coordinate) =
        save("standard.key.last_target_control_point", coordinate)

    private fun save(key: String, coordinate: Coordinate) {
        ServiceRegistry.getPreferences(storage.context).edit().putString(key, Gson().toJson(coordinate)).apply()
    }

    /** Drops the measurements of the range-backsight session. */
    fun clearMeasurements() {
        val session = SessionHolder.Session(LaserOffsetMeasurementData.RangeBacksight())
        sessionHolder.session = session
        sessionHolder.sessionFlow.value = session
    }

    fun clearReadings() = clearMeasurements()
    fun clearTraversal() = reset()
    fun clearPoints() = reset()
    fun clearPositions() = reset()

    /** Forgets that the session was completed. */
    fun clearDevices() { completed.value = false }
    fun clearResults() = clearDevices()

    fun reset() {
        firstPointMeasured.value = false
        secondPointMeasured.value = false
        traversalMVLiveData.value = null
    }
}
