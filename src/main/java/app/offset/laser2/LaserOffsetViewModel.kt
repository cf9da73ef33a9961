/*
 * Drives a two-shot range-range intersection screen: it builds two candidate points from the
 * stored intersect measurement, one per pair choice, and tracks which one the user is placing.
 * State, map markers and one-shot map events reach the UI through LiveData, and map bounds enclose
 * both candidates plus each shot's circle. Readings from the inherited latestReading feed are
 * turned into a distance by the offset controller and exposed through getHrms. The intersect
 * holder must already hold a RangeRangeIntersect when the model is constructed, because the
 * candidates are computed during construction.
 */
package app.offset.laser2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import app.data.DataMessagesCache
import app.zalbelor.ZalbeLorSettings
import app.gnss.view.LocationViewModel2
import app.helpers.PlatformUtil
import app.location.LocationValues
import app.offset.laser3.LaserOffsetController
import app.offset.laser3.RangeRangeIntersectOffset
import app.offset.rb.RbOffsetRepository
import app.permissions.PermissionProvider
import app.service.ReadingController
import app.offset.settings.LaserBelviNoManager
import app.event.Event
import com.belredor.eostoolspro.data.repository.offset.Correction
import com.belredor.eostoolspro.service.offset.LaserOffsetMeasurementData
import com.belredor.model.offset.Coordinate
import com.belredor.model.settings.UnitType
import com.google.android.gms.maps.model.LatLng
import device.connection.TruPulseConnection
import geo.model.CoordinateCalculator
import geo.model.SurveyPoint
import laser.LaserMethod
import offset.ToolbarViewModel
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

class LaserOffsetViewModel(
    private val offsetRepository: LaserOffsetController,
    private val rangeRangeDataRepository: RangeRangeIntersectOffset,
    val permissionRepository: PermissionProvider,
    private val readingService: ReadingController,
    truPulseDeviceConnection: TruPulseConnection,
    private val dataMessagesCache: DataMessagesCache,
    private val zalbeLorManager: ZalbeLorSettings,
    val platformUtil: PlatformUtil,
    private val laserBelviNoManager: LaserBelviNoManager,
    private val laserTraversalSettingsManager: RbOffsetRepository
) : ToolbarViewModel(readingService, truPulseDeviceConnection, dataMessagesCache), LocationViewModel2 {

    val traversalLive = laserTraversalSettingsManager.traversalLive

    /**
     * pt1 and pt2 are the two candidate solutions, and ptActive is the one selected, 1 or 2 as in
     * BufferType.
     */
    data class ScreenState(
        val pt1: Coordinate,
        val pt2: Coordinate,
        val ptActive: Int
    )

    /** Values of ScreenState.ptActive: the point being placed. */
    object BufferType {
        const val POINT1 = 1
        const val POINT2 = 2
    }

    /**
     * The cast fails at construction if intersectHolder is null or holds another measurement type.
     * pt1 uses the first pair (true) and pt2 the second (false). Only setActivePoint replaces this
     * state afterwards, and it changes ptActive alone, so both coordinates stay as computed here.
     */
    private var screenState = ScreenState(
        createIntersectPoints(
            rangeRangeDataRepository.intersectHolder.value as LaserOffsetMeasurementData.RangeRangeIntersect,
            true
        ).computeCoordinate(),
        createIntersectPoints(
            rangeRangeDataRepository.intersectHolder.value as LaserOffsetMeasurementData.RangeRangeIntersect,
            false
        ).computeCoordinate(),
        1
    )

    private val screenStateData = MutableLiveData<ScreenState>()
    val screenStateLive: MutableLiveData<ScreenState> = screenStateData

    private val activePointData = MutableLiveData<Int>()
    val activePointLive: MutableLiveData<Int> = activePointData

    val mapPointsData  = MutableLiveData<MapPoints>()
    val mapPointsLive: MutableLiveData<MapPoints> = mapPointsData

    private val mapEventData  = MutableLiveData<Event<MapEvent>>()
    val mapEventLive: MutableLiveData<Event<MapEvent>> = mapEventData

    data class MapScale(
        val northeast: LatLng,
        val southwest: LatLng
    )

    /**
     * Each control point is paired with its shot and its candidate point, and any field may be
     * null so the map can skip it.
     */
    data class MapPoints(
        val controlPoint1: Coordinate?,
        val correction1: Correction?,
        val point1: Coordinate?,

        val controlPoint2: Coordinate?,
        val correction2: Correction?,
        val point2: Coordinate?
    )

    /**
     * Center fits the map to bounds, and Point focuses one coordinate.
     */
    sealed class MapEvent {
        data class Center(val mapScale: MapScale): MapEvent()
        data class Point(val coordinate: Coordinate): MapEvent()
    }

    /**
     * This is handed out unchanged by getExpandedEvent.
     */
    private val loadingState: LiveData<Event<Boolean>> = offsetRepository.settingsLiveData

    private val distanceLive = MediatorLiveData<Double>()

    /**
     * This runs after the property initializers above, so screenState and distanceLive already
     * exist here.
     */
    init {
        screenStateData.value = screenState
        activePointData.value = 1

        // Every emitted reading is converted and replaces the distance value, which getHrms
        // returns.
        distanceLive.addSource(latestReading,
            ConvertCoordinateObserver(distanceLive, this)
        )
    }

    override fun getUnitType(): UnitType {
        // Falls back to metric while the settings value is still null.
        return laserBelviNoManager.unitTypeLive.value ?: UnitType.METRIC
    }

    override fun setDetailsExpanded(enabled: Boolean) {
        offsetRepository.enabled = enabled
    }

    override fun isExpanded(): Boolean {
        return offsetRepository.enabled
    }

    override fun getExpandedEvent(): LiveData<Event<Boolean>> {
        return loadingState
    }

    override fun isOffsetInUse(): Boolean {
        return zalbeLorManager.useOffsets
    }

    override fun getHrms(): LiveData<Double> {
        return distanceLive
    }

    override fun getLabel(): String {
        // An empty label stands for no connected device id.
        return truPulseDeviceConnection.connectedDeviceId ?: ""
    }

    /**
     * Only ptActive changes. The map recenters on the chosen candidate for 1 or 2, while other
     * values are stored and posted without a map event.
     */
    fun setActivePoint(point: Int) {
        screenState = screenState.copy(ptActive = point)
        screenStateData.postValue(screenState)

        when(point) {
            1 -> { postMapEvent(MapEvent.Point(screenState.pt1)) }
            2 -> { postMapEvent(MapEvent.Point(screenState.pt2)) }
            else -> {}
        }
    }

    fun setState(point: Int) = setActivePoint(point)

    val selectedMethod get() = laserTraversalSettingsManager.selectedMethod
    val rbOffsetRepository get() = laserTraversalSettingsManager
    val connectionManager get() = readingService
    val measurementStore get() = rangeRangeDataRepository
    val laserSettings get() = offsetRepository
    val mapPoints get() = mapPointsLive
    val mapEvent get() = mapEventLive

    /** Map type (GoogleMap.MAP_TYPE_*) picked with the change-map button. */
    val mapType = MutableLiveData<Int>()

    fun setMethod(method: LaserMethod) = laserTraversalSettingsManager.selectMethod(method)

    /** Publishes both control points with their shots and the two candidate points for the map. */
    fun createMapPoints() {
        // Control points and shots come from the current session, and the candidates come from
        // screenState, so the two can differ if the session changed after construction.
        val data = rangeRangeDataRepository.session.data
        mapPointsData.postValue(
            MapPoints(data.controlPoint1, data.correction1, screenState.pt1, data.controlPoint2, data.correction2, screenState.pt2)
        )
    }

    /**
     * Bounds around the candidate points and the circles of both shots (north, east, south and
     * west of each control point at the horizontal distance); null without a control point.
     */
    fun getMapScale(): MapScale? {
        val data = rangeRangeDataRepository.session.data
        val points = arrayListOf(LatLng(screenState.pt1.latitude, screenState.pt1.longitude), LatLng(screenState.pt2.latitude, screenState.pt2.longitude))
        var hasControlPoint = false
        // Control points that are null are skipped, so one control point is enough for bounds.
        listOf(data.controlPoint1 to data.correction1, data.controlPoint2 to data.correction2).forEach { (controlPoint, correction) ->
            controlPoint ?: return@forEach
            hasControlPoint = true
            // Horizontal distance is slope distance times cos(inclination). For example, 10 m at
            // 60° gives 5 m. Without a shot the radius is 0, and all four added points equal the
            // control point.
            val radius = (correction?.slopeDistance ?: 0.0) * cos(Math.toRadians(correction?.inclination ?: 0.0))
            // Bearings 0, 90, 180 and 270 give the north, east, south and west edges of the
            // circle.
            listOf(0.0, 90.0, 180.0, 270.0).forEach { points.add(calculateDestination(controlPoint, radius, it)) }
        }
        if (!hasControlPoint) return null
        // The largest latitude and longitude form the northeast corner, and the smallest form the
        // southwest corner.
        return MapScale(
            LatLng(points.maxOf { it.latitude }, points.maxOf { it.longitude }),
            LatLng(points.minOf { it.latitude }, points.minOf { it.longitude })
        )
    }

    fun postMapEvent(event: MapEvent) {
        // postValue lets this be called off the main thread. If several events are posted before
        // the main thread runs, only the last one is delivered.
        mapEventData.postValue(Event(event))
    }

    companion object {
        fun createIntersectPoints(
            intersect: LaserOffsetMeasurementData.RangeRangeIntersect,
            useFirstPair: Boolean
        ): CoordinateCalculator {
            // A missing control point or shot turns each of its fields into -1.0, which
            // CoordinateCalculator receives as-is.
            val point1 = SurveyPoint(
                intersect.controlPoint1?.latitude ?: -1.0,
                intersect.controlPoint1?.longitude ?: -1.0,
                intersect.controlPoint1?.altitude ?: -1.0,
                intersect.correction1?.slopeDistance ?: -1.0,
                intersect.correction1?.inclination ?: -1.0,
                intersect.correction1?.azimuth ?: -1.0
            )

            val point2 = SurveyPoint(
                intersect.controlPoint2?.latitude ?: -1.0,
                intersect.controlPoint2?.longitude ?: -1.0,
                intersect.controlPoint2?.altitude ?: -1.0,
                intersect.correction2?.slopeDistance ?: -1.0,
                intersect.correction2?.inclination ?: -1.0,
                intersect.correction2?.azimuth ?: -1.0
            )


            return CoordinateCalculator(point1, point2, useFirstPair)
        }

        /**
         * Computes a great-circle destination on a sphere from a start point, a distance in metres
         * and a bearing in degrees. For example, 1000 m due north from latitude 0 gives
         * 1000/6371009 ≈ 1.5696e-4 rad, about 0.008993° of latitude, with longitude unchanged.
         */
        fun calculateDestination(
            start: Coordinate,
            distance: Double,
            bearing: Double
        ): LatLng {
            val earthRadius = 6371009.0 // Mean Earth radius in meters
            val angularDistance = distance / earthRadius
            val bearingRad = Math.toRadians(bearing)

            val lat1Rad = Math.toRadians(start.latitude)
            val lon1Rad = Math.toRadians(start.longitude)

            val lat2Rad = asin(
                sin(lat1Rad) * cos(angularDistance) +
                        cos(lat1Rad) * sin(angularDistance) * cos(bearingRad)
            )

            // For bearing 0 the first atan2 argument is 0, so longitude stays the same.
            val lon2Rad = lon1Rad + atan2(
                sin(bearingRad) * sin(angularDistance) * cos(lat1Rad),
                cos(angularDistance) - sin(lat1Rad) * sin(lat2Rad)
            )

            return LatLng(
                Math.toDegrees(lat2Rad),
                Math.toDegrees(lon2Rad)
            )
        }
    }


    /**
     * Serves as the MediatorLiveData source callback. As a nested class it can reach the outer
     * model's private offsetRepository. It uses setValue, which relies on MediatorLiveData
     * invoking sources on the main thread.
     */
    class ConvertCoordinateObserver(
        private val distanceLive: MediatorLiveData<Double>,
        private val viewModel: LaserOffsetViewModel
    ) : (LocationValues) -> Unit {

        override fun invoke(location: LocationValues) {
            distanceLive.value =
                viewModel.offsetRepository.measureDistance(
                    Coordinate.Companion.fromLocation(location)
                )
        }
    }
}
