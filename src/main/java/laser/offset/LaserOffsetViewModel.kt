/*
 * Derives the geodetic coordinate of a target from a known control point and a laser correction
 * (slope distance, inclination, azimuth). Both inputs live in the session held by StandardOffset:
 * saveCorrection writes a new correction there and publishes it on sessionFlow, and the init block
 * feeds that flow into targetLiveData, so each emission reruns computeTargetCoordinate. The
 * computation moves the control point into Earth-centred Cartesian coordinates and adds the
 * measured vector, rotated out of the local north-east-up frame. It then converts the sum back to
 * angles and a height.
 */
package laser.offset

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.asLiveData
import app.data.DataMessagesCache
import com.belredor.eostoolspro.data.repository.offset.Correction
import com.belredor.model.offset.Coordinate
import com.belredor.model.settings.UnitType
import device.connection.TruPulseConnection
import app.zalbelor.ZalbeLorSettings
import app.perflog.MiscUtils
import app.helpers.PlatformUtil
import app.offset.laser.FireAtTargetLaserOffsetViewModelBase
import app.offset.laser3.LaserOffsetController
import app.offset.laser3.SessionHolder
import app.offset.laser3.StandardOffset
import app.service.ReadingController
import app.offset.settings.LaserBelviNoManager
import app.offset.rb.RbOffsetRepository
import kotlin.math.pow

public class LaserOffsetViewModel(
    val readingService: ReadingController,
    truPulseDeviceConnection: TruPulseConnection,
    public val dataMessagesCache: DataMessagesCache,
    zalbeLorManager: ZalbeLorSettings,
    offsetRepository: LaserOffsetController,
    val offsetDataRepository: StandardOffset,
    val platformUtil: PlatformUtil,
    private val laserBelviNoManager: LaserBelviNoManager,
    laserTraversalSettingsManager: RbOffsetRepository,
) : FireAtTargetLaserOffsetViewModelBase(truPulseDeviceConnection,
                                         readingService,
                                         dataMessagesCache,
                                         offsetRepository,
                                         zalbeLorManager,
                                         laserBelviNoManager,
                                         laserTraversalSettingsManager) {

    /**
     * Declared above the init block because Kotlin runs initializers in textual order, and
     * addSource needs this field already built.
     */
    private val targetLiveData: MediatorLiveData<Coordinate?> = MediatorLiveData<Coordinate?>()
    /**
     * A null unit setting falls back to metric.
     */
    override fun getUnitType(): UnitType =
        (laserBelviNoManager.unitType.value as UnitType?) ?: UnitType.METRIC

    override val liveData: MediatorLiveData<Coordinate?> get() = targetLiveData

    /**
     * Replaces only the correction; the control point and every other session field are kept.
     */
    public override suspend fun saveCorrection(correction: Correction?) {
        val offsetData = offsetDataRepository.session.data
        val newOffsetData = offsetData.copy(correction = correction)

        // The session is assigned before the flow is updated because the observer added in init
        // ignores the emitted value and reads offsetDataRepository.session directly.
        offsetDataRepository.session = SessionHolder.Session(newOffsetData)
        offsetDataRepository.sessionFlow.value = offsetDataRepository.session
    }

    private val sourceLiveData get() = offsetDataRepository.sessionFlow.asLiveData()

    private fun calculateAzimuth(coordinate: Coordinate, correction: Correction) =
        calculateTrueNorthAzimuth(coordinate, correction)

    /**
     * While targetLiveData is active, each emission of the flow recomputes the target. The value
     * stays null until a control point and a correction both exist.
     */
    init {
        targetLiveData.addSource(sourceLiveData) {
            targetLiveData.value = computeTargetCoordinate()
        }
    }


    fun computeTargetCoordinate(): Coordinate? {
        val controlPoint = offsetDataRepository.session.data.controlPoint ?: return null
        val correction = offsetDataRepository.session.data.correction ?: return null

        val azimuth = calculateAzimuth(controlPoint, correction)
        val inclination = correction.inclination
        val latitude = controlPoint.latitude
        val longitude = controlPoint.longitude
        val height = controlPoint.altitude
        val slopeDistance = correction.slopeDistance

        // Used as the ellipsoid's semi-major axis: at latitude 0 the radius N1 below equals c
        // exactly.
        val c = 6378137.0

        // Used as the flattening: e2 = e(2 - e) is the squared eccentricity, and theta = c(1 - e)
        // is the semi-minor axis passed to MiscUtils.
        val e = 1.0 / 298.257222101
        val e2 = e * (2 - e)
        val theta = c * (1 - e)

        // Local north, east and up components of the measured vector.
        val x = Math.cos(Math.toRadians(inclination)) * slopeDistance * Math.cos(Math.toRadians(azimuth))
        val y = Math.cos(Math.toRadians(inclination)) * slopeDistance * Math.sin(Math.toRadians
        (azimuth))
        val z = Math.sin(Math.toRadians(inclination)) * slopeDistance
        val lat = Math.toRadians(latitude)
        val `long` = Math.toRadians(longitude)

        // Prime vertical radius. x1, y1 and z1 place the control point in Earth-centred
        // coordinates, so latitude 0, longitude 0 and height 10 give x1 = c + 10 and y1 = z1 = 0.
        val N1 = c / Math.sqrt(1 - e2 * Math.sin(lat).pow(2.0)) / 1.0
        val x1 = (N1 + height) * Math.cos(lat) * Math.cos(`long`)
        val y1 = (N1 + height) * Math.cos(lat) * Math.sin(`long`)
        val z1 = (N1 * (1 - e2) + height) * Math.sin(lat)

        // Rotates local north x, east y and up z into Earth-centred axes. At latitude 0 and
        // longitude 0, a level 100 shot at azimuth 90 gives x ≈ 0, y = 100 and z = 0, so u ≈ 0, v
        // = 100 and w ≈ 0.
        val u = Math.cos(`long`) * (Math.cos(lat) * z) + (Math.cos(`long`) * (Math.sin(lat) * -x) - Math.sin(`long`) * y)
        val v = Math.sin(`long`) * (Math.cos(lat) * z) + (Math.cos(`long`) * y + Math.sin(`long`) * (Math.sin(lat) * -x))
        val w = Math.cos(lat) * x + Math.sin(lat) * z

        val newLong1 = x1 + u
        val newLat1 = y1 + v
        val newHeight = z1 + w

        val newLong = Math.toDegrees(MiscUtils.computeInverseAzimuth(c,
                theta,
                newLong1,
                newLat1,
                newHeight))

        val x2 = Math.cos(Math.toRadians(inclination)) * slopeDistance * Math.cos(Math.toRadians(azimuth))
        val y2 = Math.cos(Math.toRadians(inclination)) * slopeDistance * Math.sin(Math.toRadians
        (azimuth))
        val z2 = Math.sin(Math.toRadians(inclination)) * slopeDistance
        val lat2 = Math.toRadians(latitude)
        val `long2` = Math.toRadians(longitude)

        val N2 = c / Math.sqrt(1 - e2 * Math.sin(lat2).pow(2.0)) / 1.0 + height
        val x3 = N2 * Math.cos(lat2) * Math.cos(`long2`)
        val y3 = N2 * Math.cos(lat2) * Math.sin(`long2`)

        val u2 = Math.cos(`long2`) * (Math.cos(lat2) * z2) + (Math.cos(`long2`) * (Math.sin(lat2) * -x2) - Math.sin(`long2`) * y2)
        val v2 = Math.sin(`long2`) * (Math.cos(lat2) * z2) + (Math.cos(`long2`) * y2 + Math.sin(`long2`) * (Math.sin(lat2) * -x2))

        val newLong12 = x3 + u2
        val newLat12 = y3 + v2

        // Resolves the angle of the point (newLong12, newLat12) by quadrant, in radians from -pi
        // to pi. Example: X = -1 and Y = 1 give atan(-1) = -pi/4, so the last branch returns pi -
        // pi/4 = 3pi/4, which is 135 degrees. An X of exactly 0 returns 0.
        val newLat = if(newLong12 == 0.0){
            0.0
        } else if (newLong12 > 0.0 && newLat12 >= 0.0) {
            Math.abs(Math.atan(newLat12 / newLong12))
        } else if (newLong12 > 0.0 && newLat12 < 0.0) {
            -Math.abs(Math.atan(newLat12 / newLong12))
        } else if (newLong12 < 0.0 && newLat12 < 0.0) {
            Math.abs(Math.atan(newLat12 / newLong12)) - Math.PI
        } else Math.PI - Math.abs(Math.atan(newLat12 / newLong12))

        val x4 = Math.cos(Math.toRadians(inclination)) * slopeDistance * Math.cos(Math.toRadians(azimuth))
        val y4 = Math.cos(Math.toRadians(inclination)) * slopeDistance * Math.sin(Math.toRadians
        (azimuth))
        val z4 = Math.sin(Math.toRadians(inclination)) * slopeDistance
        val lat4 = Math.toRadians(latitude)
        val `long4` = Math.toRadians(longitude)

        val N4 = c / Math.sqrt(1 - e2 * Math.sin(lat4).pow(2.0)) / 1.0
        val x5 = (N4 + height) * Math.cos(lat4) * Math.cos(`long4`)
        val y5 = (N4 + height) * Math.cos(lat4) * Math.sin(`long4`)
        val z5 = (N4 * (1 - e2) + height) * Math.sin(lat4)

        val u4 = Math.cos(`long4`) * (Math.cos(lat4) * z4) + (Math.cos(`long4`) * (Math.sin(lat4) * -x4) - Math.sin(`long4`) * y4)
        val v4 = Math.sin(`long4`) * (Math.cos(lat4) * z4) + (Math.cos(`long4`) * y4 + Math.sin(`long4`) * (Math.sin(lat4) * -x4))
        val w4 = Math.cos(lat4) * x4 + Math.sin(lat4) * z4

        val newLong14 = x5 + u4
        val newLat14 = y5 + v4
        val newHeight14 = z5 + w4

        val lat1 = MiscUtils.computeInverseAzimuth(c, theta,
            newLong14, newLat14, newHeight14)

        // prime vertical radius of curvature at the target latitude
        val p = c / Math.sqrt(1 - e2 * Math.sin(lat1).pow(2.0)) / 1.0
        val x6 = Math.pow(newLong14, 2.0)
        val y6 = Math.pow(newLat14, 2.0)
        // Height above the ellipsoid: the distance from the polar axis divided by cos(lat1), minus
        // the prime vertical radius at lat1. At lat1 = 0 this reduces to sqrt(X^2 + Y^2) - c.
        val `h2` = Math.sqrt(y6 + x6) / Math.cos(lat1) - p
        val targetCoordinate = Coordinate(newLong, Math.toDegrees(newLat), `h2`)

        return targetCoordinate
    }
}
