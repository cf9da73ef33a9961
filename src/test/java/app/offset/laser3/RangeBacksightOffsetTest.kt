package app.offset.laser3

import android.app.Application
import app.offset.settings.BelviNoStore
import com.belredor.eostoolspro.data.repository.offset.Correction
import com.belredor.model.offset.Coordinate
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import kotlin.math.cos
import kotlin.math.sin

/**
 * Range-Backsight: the calibration shot to the backsight turns the observed target azimuth by the
 * difference between the backsight's true bearing and its observed azimuth.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RangeBacksightOffsetTest {

    @Test
    fun calibrationShotCorrectsTheTargetAzimuth() {
        val context = RuntimeEnvironment.getApplication()
        val offset = RangeBacksightOffset(LaserOffsetControllerImpl(BelviNoStore(context)))
        val control = Coordinate(45.0, 10.0, 100.0)
        // Backsight due east of the control point: true bearing 90°, observed 80° → correction +10°.
        val backsight = Coordinate(45.0, 10.001, 100.0)
        offset.updateSession {
            it.copy(
                controlPoint = control,
                backsightPoint = backsight,
                angleCorrection = Correction(80.0, 79.0, 0.0),
                correction = Correction(30.0, 100.0, 0.0),
            )
        }

        val (azimuth, correction) = offset.computeAngles(true)
        assertEquals(10.0, correction!!, 0.01)
        assertEquals(40.0, azimuth!!, 0.01)

        // 100 m level shot at the corrected 40°, in the local plane at 45° latitude.
        val target = offset.computeTargetPoint()!!
        val north = 100.0 * cos(Math.toRadians(40.0))
        val east = 100.0 * sin(Math.toRadians(40.0))
        val metresPerDegreeLat = 111131.745
        val metresPerDegreeLon = 78846.81
        assertEquals(45.0 + north / metresPerDegreeLat, target.latitude, 3e-6)
        assertEquals(10.0 + east / metresPerDegreeLon, target.longitude, 3e-6)
        assertEquals(100.0, target.altitude, 0.05)
    }
}
