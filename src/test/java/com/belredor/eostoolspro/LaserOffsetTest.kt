/*
 * Runs the laser offset screen end to end under Robolectric with a simulated GNSS receiver and
 * laser. Each test stores settings in the "EOSTools" preferences, has AppHost start the offset
 * activity, and clicks through the navigation host's screens. Every click is followed by
 * AppHost.idle, because the screen helper reads whichever fragment the host shows at that moment.
 * The main test rebuilds the target point with local plane geometry and compares it, and the
 * recorded attributes, with the URI handed to the GIS app.
 */
package com.belredor.eostoolspro

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.belredor.eostoolspro.bluetooth.ArrowBluetoothDataReadingService
import com.belredor.eostoolspro.bluetooth.TruPulseBluetoothDataReadingService
import com.belredor.eostoolspro.stubs.SimulatedBluetooth
import com.belredor.eostoolspro.stubs.SimulatedGnssReceiver
import com.belredor.eostoolspro.stubs.SimulatedLaser
import com.belredor.eostoolspro.ui.gallenor.ConnectionWizardActivity
import com.belredor.eostoolspro.ui.offset.LaserOffsetActivity
import com.belredor.eostoolspro.ui.offset.method.select.LaserOffsetSelectMeasurementFragment
import com.belredor.eostoolspro.ui.offset.method.standard.StandardLaserOffsetStepOneFragment
import com.belredor.eostoolspro.ui.offset.method.standard.StandardLaserOffsetStepTwoFragment
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/** Range-Azimuth offset from LaserOffsetActivity's start, with the simulated receiver and laser. */
@RunWith(RobolectricTestRunner::class)
class LaserOffsetTest {
    /**
     * JUnit builds a new test instance for each test method, so each test gets a fresh receiver
     * and laser.
     */
    private val receiver = SimulatedGnssReceiver()
    private val laser = SimulatedLaser("TP360B 5678")

    /**
     * JUnit runs this after every test method, whether the test passed or failed.
     */
    @After
    fun tearDown() = AppHost.reset()

    /**
     * The last child fragment of the navigation host is the destination on screen. The cast throws
     * ClassCastException if R.id.laser_offset_navigation holds anything but a NavHostFragment.
     */
    private fun screen(activity: FragmentActivity): Fragment =
        (activity.supportFragmentManager.findFragmentById(R.id.laser_offset_navigation) as NavHostFragment)
            .childFragmentManager.fragments.last()

    /** Another app starts the offset screen as the process's first screen: it shows the language stored in the settings. */
    @Test
    fun storedFrenchShowsTheOffsetScreensInFrench() {
        // commit() writes synchronously, so the language and both heights are stored before the
        // offset activity starts and reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("EOSTools", 0).edit().putString("language_prefs", "FRENCH")
            .putFloat("antenna_height", 2.0f).putFloat("key.laser_antenna_height", 1.5f).commit()
        val offset = AppHost.startLaserOffset(receiver, laser)
        val shown = ArrayList<View>()
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the phrase, ignoring case, so
        // exactly one match is expected on the method choice screen.
        screen(offset).requireView().findViewsWithText(shown, "Choisir la méthode", View.FIND_VIEWS_WITH_TEXT)
        assertEquals(1, shown.size)
    }

    @Test
    fun rangeAzimuthHandsOffTheTargetPlaneGeometryPredicts() {
        val app = RuntimeEnvironment.getApplication()
        // laser settings: GNSS antenna 2.0 m, laser 1.5 m above the ground point, manual declination 10° east
        app.getSharedPreferences("EOSTools", 0).edit()
            .putFloat("antenna_height", 2.0f).putFloat("key.laser_antenna_height", 1.5f)
            .putFloat("key.magnetic_declination", 10f).commit()

        // the GIS app starts the offset screen: wizard, receiver, then bonded lasers → the simulated one
        val offset = AppHost.startLaserOffset(receiver, laser)
        // method selection → Range-Azimuth
        screen(offset).requireView().findViewById<View>(R.id.standardOffsetMethodAction).performClick()
        // The pause lets navigation replace the method choice before screen() is cast to step one.
        AppHost.idle(500)

        // step one: average 3 receiver fixes at the control point
        val stepOne = screen(offset) as StandardLaserOffsetStepOneFragment
        // Progress 2 stands for three fixes: the hand-off later reports EOSLASER_CTL1_AVG as 3.
        stepOne.requireView().findViewById<SeekBar>(R.id.numberOfPositionsToAverageSeekBar).progress = 2
        stepOne.requireView().findViewById<View>(R.id.startAction).performClick()
        // Five seconds of app time covers averaging the three fixes before the height is read.
        AppHost.idle(5000)
        // ellipsoidal height 100 - 32 = 68, moved from the antenna (2.0 m) to the laser (1.5 m)
        assertEquals("67.500 m", stepOne.requireView().findViewById<TextView>(R.id.controlPointEllipHeightValue).text.toString())
        stepOne.requireView().findViewById<View>(R.id.nextAction).performClick()
        AppHost.idle(500)

        // step two: fire at the target, then send
        val stepTwo = screen(offset) as StandardLaserOffsetStepTwoFragment
        val slopeDistance = 100.0; val magneticAzimuth = 30.0; val inclination = 5.0
        laser.fire(slopeDistance, magneticAzimuth, inclination)
        // The pause lets step two take in the reading before Next is clicked.
        AppHost.idle(1000)
        stepTwo.requireView().findViewById<View>(R.id.nextAction).performClick()
        AppHost.idle(500)

        // nextStartedActivity pops one recorded intent per call and returns null when none remain,
        // which ends the sequence. Earlier intents, such as the wizard's, are skipped, and first
        // throws NoSuchElementException if no ACTION_VIEW was started.
        val handOff = generateSequence { shadowOf(app).nextStartedActivity }
            .first { it.action == Intent.ACTION_VIEW }
        val uri: Uri = handOff.data!!
        assertEquals("arcgis-fieldmaps", uri.scheme)
        // The geometry value holds latitude, longitude and height separated by commas, and the
        // destructuring needs at least three values.
        val (lat, lon, height) = uri.getQueryParameter("geometry")!!.split(",").map { it.toDouble() }

        // plane geometry around the control point: true azimuth = magnetic + declination
        val lat0 = 45.5; val lon0 = -73.5; val h0 = 67.5
        val azimuth = Math.toRadians(magneticAzimuth + 10.0)
        // Worked numbers: horizontal = 100·cos 5° ≈ 99.62 m, up = 100·sin 5° ≈ 8.72 m, and with an
        // azimuth of 40°, north ≈ 76.31 m and east ≈ 64.03 m.
        val horizontal = slopeDistance * cos(Math.toRadians(inclination))
        val north = horizontal * cos(azimuth); val east = horizontal * sin(azimuth)
        val up = slopeDistance * sin(Math.toRadians(inclination))
        val a = 6378137.0; val e2 = 0.00669437999014
        val s = sin(Math.toRadians(lat0))
        // The meridian and prime vertical radii at 45.5° (about 6.368e6 m and 6.389e6 m) turn
        // metres north and east into radians of latitude and longitude.
        val meridian = a * (1 - e2) / Math.pow(1 - e2 * s * s, 1.5)
        val primeVertical = a / sqrt(1 - e2 * s * s)
        // This gives an expected latitude of about 45.50069 and longitude of about -73.49918. A
        // tolerance of 1e-7° is roughly a centimetre of latitude.
        assertEquals(lat0 + Math.toDegrees(north / meridian), lat, 1e-7)
        assertEquals(lon0 + Math.toDegrees(east / (primeVertical * cos(Math.toRadians(lat0)))), lon, 1e-7)
        // The expected height is 67.5 + 8.72 ≈ 76.22 m, checked to 1 cm.
        assertEquals(h0 + up, height, 0.01)

        // featureAttributes is a JSON object in the same URI. Its fields are compared with the
        // geometry, the stored declination and the simulated devices.
        val attributes = JsonParser.parseString(uri.getQueryParameter("featureAttributes")).asJsonObject
        assertEquals(lat, attributes["ESRIGNSS_LATITUDE"].asDouble, 1e-8)
        assertEquals(lon, attributes["ESRIGNSS_LONGITUDE"].asDouble, 1e-8)
        assertEquals(45.5, attributes["EOSLASER_CTL1_LAT"].asDouble, 1e-8)
        assertEquals(3, attributes["EOSLASER_CTL1_AVG"].asInt)
        assertEquals(10.0, attributes["EOSLASER_MAGDEC"].asDouble, 1e-9)
        assertEquals(slopeDistance, attributes["EOSLASER_CTL1_SLDIST"].asDouble, 1e-9)
        assertEquals(laser.name, attributes["EOSLASER_DEVICE"].asString)
        // the receiver's fix at the control point: HRMS from GST sqrt(0.3² + 0.4²), differential age and station
        assertEquals(0.5, attributes["EOSLASER_CTL1_HRMS"].asDouble, 1e-9)
        assertEquals(receiver.differentialAge, attributes["EOSLASER_CTL1_AGE"].asDouble, 1e-6)
        // The station attribute is expected as the integer part of receiver.stationId, written
        // without decimals.
        assertEquals(receiver.stationId.toInt().toString(), attributes["EOSLASER_CTL1_DIFFID"].asString)
        assertTrue(attributes["ESRIGNSS_RECEIVER"].asString == receiver.name)
    }

    @Test
    fun cancelOnStepTwoGoesBackToStepOneThenToTheMethodChoice() {
        RuntimeEnvironment.getApplication().getSharedPreferences("EOSTools", 0).edit()
            .putFloat("antenna_height", 2.0f).putFloat("key.laser_antenna_height", 1.5f).commit()
        val offset = AppHost.startLaserOffset(receiver, laser)
        screen(offset).requireView().findViewById<View>(R.id.standardOffsetMethodAction).performClick()
        AppHost.idle(500)
        val stepOne = screen(offset) as StandardLaserOffsetStepOneFragment
        stepOne.requireView().findViewById<View>(R.id.startAction).performClick()
        AppHost.idle(5000)
        stepOne.requireView().findViewById<View>(R.id.nextAction).performClick()
        AppHost.idle(500)
        (screen(offset) as StandardLaserOffsetStepTwoFragment).requireView().findViewById<View>(R.id.cancelAction).performClick()
        AppHost.idle(500)
        assertTrue(screen(offset) is StandardLaserOffsetStepOneFragment)
        // Cancel on step one goes back to the method choice, the screen stays open
        (screen(offset) as StandardLaserOffsetStepOneFragment).requireView().findViewById<View>(R.id.cancelAction).performClick()
        AppHost.idle(500)
        assertTrue(screen(offset) is LaserOffsetSelectMeasurementFragment)
        // The activity was not asked to finish: Cancel on step one only navigated.
        assertTrue(!offset.isFinishing)
    }
}
