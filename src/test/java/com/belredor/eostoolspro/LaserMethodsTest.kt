/*
 * Runs the laser offset screens end to end through AppHost, using a simulated GNSS receiver and
 * laser. It then checks the point handed to the GIS app against values worked out here with local
 * plane geometry. start writes the preferences the flow reads and opens the offset activity.
 * screen, tap, text, averageAndNext and fireAndNext act on whichever destination the offset nav
 * host shows now, so each test calls them in the order the method's steps appear. toPlane and
 * fromPlane turn degrees into metres east/north around a reference latitude and back, and handOff
 * reads the final ACTION_VIEW intent.
 */
package com.belredor.eostoolspro

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.dialog3.SelectItemDialog2
import com.belredor.eostoolspro.bluetooth.ArrowBluetoothDataReadingService
import com.belredor.eostoolspro.bluetooth.TruPulseBluetoothDataReadingService
import com.belredor.eostoolspro.stubs.SimulatedBluetooth
import com.belredor.eostoolspro.stubs.SimulatedGnssReceiver
import com.belredor.eostoolspro.stubs.SimulatedLaser
import com.belredor.eostoolspro.stubs.StandInMap
import com.belredor.eostoolspro.ui.gallenor.ConnectionWizardActivity
import com.belredor.eostoolspro.ui.offset.LaserOffsetActivity
import com.belredor.eostoolspro.ui.offset.connection.LaserOffsetConnectToDeviceFragment
import com.belredor.eostoolspro.ui.offset.connection.LaserOffsetNoDeviceFragment
import com.belredor.eostoolspro.ui.offset.method.rb.RBLaserOffsetStep4Fragment
import com.belredor.eostoolspro.ui.offset.method.rri.RRILaserOffsetStep5Fragment
import com.belredor.eostoolspro.ui.offset.method.select.LaserOffsetSelectMeasurementFragment
import com.belredor.eostoolspro.ui.offset.settings.LaserBelviNoFragment
import com.belredor.model.connection.Device
import com.belredor.model.connection.DeviceType
import com.belredor.model.settings.UnitType
import com.google.gson.JsonObject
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
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * The laser offset methods and screens from LaserOffsetActivity's start (a GIS app's
 * intent), with the simulated receiver and laser. Expected targets come from plane geometry around the control point.
 */
@RunWith(RobolectricTestRunner::class)
class LaserMethodsTest {
    /**
     * moveReceiver changes this receiver's latitude and longitude, and every test reads its fixes
     * through averageAndNext.
     */
    private val receiver = SimulatedGnssReceiver()
    /**
     * Passed to AppHost by start unless bondLaser is false; fireAndNext and the tests fire it
     * directly.
     */
    private val laser = SimulatedLaser("TP360B 5678")
    /**
     * A getter, so each access asks RuntimeEnvironment again instead of keeping one instance from
     * construction.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Runs after every test, so no test starts from the AppHost state the previous one left.
     */
    @After
    fun tearDown() = AppHost.reset()

    /** The GIS app starts the offset screen; the wizard connects the receiver; the laser list follows. */
    private fun start(bondLaser: Boolean = true, antennaHeight: Float? = 2.0f, laserHeight: Float = 1.5f): FragmentActivity {
        // Mode 0 is MODE_PRIVATE. The laser height is always written, defaulting to 1.5.
        val settings = app.getSharedPreferences("EOSTools", 0).edit().putFloat("key.laser_antenna_height", laserHeight)
        // With a null antennaHeight the key stays unset, which
        // missingAntennaHeightWarnsAndLeadsToTheSettings relies on to get its warning.
        if (antennaHeight != null) settings.putFloat("antenna_height", antennaHeight)
        // commit writes synchronously, so the values are in place before the activity below reads
        // them at launch.
        settings.commit()
        // A null laser is the case noLaserBondedShowsTheNoDeviceScreenUntilOneIsPaired uses to
        // reach the no-device screen.
        return AppHost.startLaserOffset(receiver, if (bondLaser) laser else null)
    }

    /** The destination the offset graph shows now (dialogs aside). */
    private fun screen(activity: FragmentActivity): Fragment =
        (activity.supportFragmentManager.findFragmentById(R.id.laser_offset_navigation) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment!!

    /**
     * Clicks the view with this id on the current destination, then idles millis (500 by default)
     * so that any navigation settles before the next lookup through screen.
     */
    private fun tap(activity: FragmentActivity, id: Int, millis: Long = 500) {
        screen(activity).requireView().findViewById<View>(id).performClick()
        AppHost.idle(millis)
    }

    /**
     * Reads from the current destination only; an id that isn't on that screen fails with an
     * exception rather than returning empty text.
     */
    private fun text(activity: FragmentActivity, id: Int) =
        screen(activity).requireView().findViewById<TextView>(id).text.toString()

    /** A control point step: average one receiver fix, read the point shown (lat, lon, height), go on. */
    private fun averageAndNext(activity: FragmentActivity): DoubleArray {
        val view = screen(activity).requireView()
        // Progress 0 is the seek bar's lowest setting, which this helper takes as averaging one
        // fix.
        view.findViewById<SeekBar>(R.id.numberOfPositionsToAverageSeekBar).progress = 0
        view.findViewById<View>(R.id.startAction).performClick()
        var waited = 0
        // Polls every 500 ms for at most 15000 ms (30 rounds). If next never shows, the loop just
        // ends and the reads below take whatever the labels hold.
        while (view.findViewById<View>(R.id.nextAction).visibility != View.VISIBLE && waited < 15000) {
            AppHost.idle(500); waited += 500
        }
        // The height label carries a suffix after a space, so only the text before the first space
        // is parsed.
        val point = doubleArrayOf(
            text(activity, R.id.controlPointLatitudeValue).toDouble(),
            text(activity, R.id.controlPointLongitudeValue).toDouble(),
            text(activity, R.id.controlPointEllipHeightValue).substringBefore(" ").toDouble())
        // The point is read before tapping next, because afterwards screen returns the following
        // step and these labels are gone.
        tap(activity, R.id.nextAction)
        return point
    }

    /** A shot step: the laser fires, then the step's next/send button. */
    private fun fireAndNext(activity: FragmentActivity, slopeDistance: Double, azimuth: Double, inclination: Double) {
        // fire only queues the shot; the idle below lets the reading reach the step's screen.
        laser.fire(slopeDistance, azimuth, inclination)
        AppHost.idle(1000)
        // Checking the button first makes a shot that never arrived fail here, not on a later
        // screen.
        assertTrue("the shot enables the step's button", screen(activity).requireView().findViewById<View>(R.id.nextAction).isEnabled)
        tap(activity, R.id.nextAction, 1000)
    }

    /** Moves the simulated receiver [east]/[north] metres from the start point and lets a fix or two arrive. */
    private fun moveReceiver(east: Double, north: Double) {
        // Offsets are always taken from the fixed start point 45.5, -73.5, not from the receiver's
        // current position. So moveReceiver(0.0, 0.0) returns it to the start.
        val (lat, lon) = fromPlane(45.5, -73.5, east, north)
        receiver.latitude = lat; receiver.longitude = lon
        // 2500 ms lets a fix or two from the new position arrive before the next averaging step.
        AppHost.idle(2500)
    }

    /** A shown angle such as "129.44°" as a number. */
    private fun degrees(shown: String) = shown.takeWhile { it.isDigit() || it == '.' || it == '-' }.toDouble()

    /**
     * nextStartedActivity pops one intent per call, and generateSequence stops at null. Intents
     * before the first ACTION_VIEW are discarded, and if none exists, first throws
     * NoSuchElementException.
     */
    private fun handOff(): Pair<DoubleArray, JsonObject> {
        val uri: Uri = generateSequence { shadowOf(app).nextStartedActivity }.first { it.action == Intent.ACTION_VIEW }.data!!
        assertEquals("arcgis-fieldmaps", uri.scheme)
        // The geometry parameter is taken as "lat,lon,height". Tests read index 0 as latitude, 1
        // as longitude and 2 as height.
        val geometry = uri.getQueryParameter("geometry")!!.split(",").map { it.toDouble() }.toDoubleArray()
        // featureAttributes is a JSON object; tests read keys such as EOSLASER_CTL2_LAT from it.
        return geometry to JsonParser.parseString(uri.getQueryParameter("featureAttributes")).asJsonObject
    }

    // plane geometry on the WGS84 ellipsoid around a point: metres east/north <-> degrees
    private fun radii(lat: Double): Pair<Double, Double> {
        // The semi-major axis in metres and the first eccentricity squared of WGS84, as the
        // comment above names.
        val a = 6378137.0; val e2 = 0.00669437999014
        val s = sin(Math.toRadians(lat))
        // Gives (meridian radius M, parallel radius N·cosφ). At 45.5° these come to about 6.368e6
        // m and 4.478e6 m, so 60 m east is about 0.00077° of longitude.
        return a * (1 - e2) / Math.pow(1 - e2 * s * s, 1.5) to a / sqrt(1 - e2 * s * s) * cos(Math.toRadians(lat))
    }

    /**
     * Small-offset approximation: metres divided by the radius give radians, then degrees added to
     * lat0/lon0.
     */
    private fun fromPlane(lat0: Double, lon0: Double, east: Double, north: Double): Pair<Double, Double> {
        val (meridian, parallel) = radii(lat0)
        return lat0 + Math.toDegrees(north / meridian) to lon0 + Math.toDegrees(east / parallel)
    }

    /**
     * Inverse of fromPlane, returning (east, north). Both use radii(lat0), so a round trip through
     * them comes back to the same point.
     */
    private fun toPlane(lat0: Double, lon0: Double, lat: Double, lon: Double): Pair<Double, Double> {
        val (meridian, parallel) = radii(lat0)
        return Math.toRadians(lon - lon0) * parallel to Math.toRadians(lat - lat0) * meridian
    }

    /**
     * Range-range intersect: two control points, one shot from each, and two candidate targets
     * where the horizontal circles cross.
     */
    @Test
    fun rangeRangeCandidatesAreTheCircleIntersectionsAndThePickedOneIsHandedOff() {
        val offset = start()
        // Opens the range-range method from the measurement selection screen that start lands on.
        tap(offset, R.id.rangeRangeIntersectOffsetMethodAction)

        // control point 1 (the start point) + shot, control point 2 about 60 m east + shot
        val cp1 = averageAndNext(offset)
        // 51.5 m at 4° gives a horizontal radius of about 51.37 m and a rise of about 3.59 m.
        val sd1 = 51.5; val inc1 = 4.0
        fireAndNext(offset, sd1, 29.0, inc1)
        // Places control point 2 about hypot(60, 10) ≈ 60.83 m from control point 1.
        moveReceiver(60.0, 10.0)
        val cp2 = averageAndNext(offset)
        val sd2 = 49.6; val inc2 = 2.0
        fireAndNext(offset, sd2, 325.0, inc2)
        AppHost.idle(1000)
        // The cast fails the test if the flow did not reach step 5.
        val step5 = screen(offset) as RRILaserOffsetStep5Fragment

        // the two circles (radius = horizontal distance) around the control points, in the plane of control point 1
        val (e2, n2) = toPlane(cp1[0], cp1[1], cp2[0], cp2[1])
        val d = hypot(e2, n2)
        // Horizontal radii: 51.5·cos4° ≈ 51.37 and 49.6·cos2° ≈ 49.57.
        val r1 = sd1 * cos(Math.toRadians(inc1)); val r2 = sd2 * cos(Math.toRadians(inc2))
        // The distance from cp1 to the chord joining the intersections, (r1²−r2²+d²)/(2d). With d
        // ≈ 60.83 this is about 3882/121.7 ≈ 31.9 m, and across is then about √(2639−1018) ≈ 40.3
        // m.
        val along = (r1 * r1 - r2 * r2 + d * d) / (2 * d)
        val across = sqrt(r1 * r1 - along * along)
        // side +1 and −1 step across from the foot point along the normal (−n2, e2)/d, giving the
        // two intersections mirrored across the line cp1→cp2.
        val intersections = listOf(1.0, -1.0).map { side ->
            fromPlane(cp1[0], cp1[1], along * e2 / d - side * across * n2 / d, along * n2 / d + side * across * e2 / d)
        }
        // The mean of both shots' heights: each control height plus slope distance times the sine
        // of its inclination.
        val height = (cp1[2] + sd1 * sin(Math.toRadians(inc1)) + cp2[2] + sd2 * sin(Math.toRadians(inc2))) / 2

        // the candidates shown under the map and as its markers
        val shown = listOf(R.id.pt1LatitudeLabel to R.id.pt1LongitudeLabel, R.id.pt2LatitudeLabel to R.id.pt2LongitudeLabel)
            .map { (lat, lon) -> text(offset, lat).toDouble() to text(offset, lon).toDouble() }
        // 2e-7° is about 2.2 cm of latitude and 1.6 cm of longitude here.
        fun near(a: Pair<Double, Double>, b: Pair<Double, Double>) = Math.abs(a.first - b.first) < 2e-7 && Math.abs(a.second - b.second) < 2e-7
        // The screen's order of candidates isn't fixed, so either pairing passes.
        assertTrue("$shown are not the intersections $intersections",
            (near(shown[0], intersections[0]) && near(shown[1], intersections[1])) ||
                (near(shown[0], intersections[1]) && near(shown[1], intersections[0])))
        // Both candidates share one height; only pt2's label is checked.
        assertEquals(height, text(offset, R.id.pt2EllipHeightLabel).toDouble(), 0.01)
        // the map draws both circles around the control points
        assertEquals(2, StandInMap.circles.size)
        // zip pairs cp1 with the map's first circle and cp2 with its second. The radius in metres
        // must equal the horizontal distance.
        listOf(cp1 to r1, cp2 to r2).zip(StandInMap.circles) { (point, radius), circle ->
            assertEquals(radius, circle.radius, 1e-9)
            assertEquals(point[0], circle.center!!.latitude, 1e-8)
            assertEquals(point[1], circle.center!!.longitude, 1e-8)
        }
        // Each shown candidate must also appear as a map marker within 1e-7°.
        for (candidate in shown) {
            assertTrue(StandInMap.markers.any { Math.abs(it.position.latitude - candidate.first) < 1e-7 &&
                Math.abs(it.position.longitude - candidate.second) < 1e-7 })
        }

        // pick the second candidate and send it
        step5.requireView().findViewById<View>(R.id.pt2Container).performClick()
        // Gives the selection time to register before next sends it.
        AppHost.idle(300)
        tap(offset, R.id.nextAction)
        val (geometry, attributes) = handOff()
        // The sent geometry is the second candidate exactly as shown, with the averaged height.
        assertEquals(shown[1].first, geometry[0], 1e-8)
        assertEquals(shown[1].second, geometry[1], 1e-8)
        assertEquals(height, geometry[2], 0.01)
        // Attributes carry control point 2's latitude and the raw slope distance of its shot.
        assertEquals(cp2[0], attributes["EOSLASER_CTL2_LAT"].asDouble, 1e-8)
        assertEquals(sd2, attributes["EOSLASER_CTL2_SLDIST"].asDouble, 1e-9)
        assertEquals(receiver.name, attributes["ESRIGNSS_RECEIVER"].asString)
    }

    /**
     * Range backsight: a calibration shot to a known point gives a compass correction that is
     * added to the target shot.
     */
    @Test
    fun rangeBacksightTurnsTheTargetShotByTheCalibrationShot() {
        val offset = start()
        tap(offset, R.id.rangeBacksightOffsetMethodAction)

        // backsight point 80 m east, 30 m north of the control point (the start point)
        moveReceiver(80.0, 30.0)
        // The backsight is averaged first, then the control point back at the start, in the order
        // the method's steps ask.
        val backsight = averageAndNext(offset)
        moveReceiver(0.0, 0.0)
        val control = averageAndNext(offset)
        // calibration shot to the backsight reads 60° on the laser's compass: the step shows the correction,
        // the true bearing control → backsight less that reading
        val observedBacksight = 60.0
        // 85.4 m is close to hypot(80, 30) ≈ 85.44. The laser is fired directly because the
        // correction must be read before tapping next.
        laser.fire(85.4, observedBacksight, 0.0)
        AppHost.idle(1000)
        val (east, north) = toPlane(control[0], control[1], backsight[0], backsight[1])
        // atan2(east, north) is the bearing clockwise from north: atan2(80, 30) ≈ 69.444°, so the
        // correction is about 9.444°.
        val correction = Math.toDegrees(atan2(east, north)) - observedBacksight
        assertEquals(correction, degrees(text(offset, R.id.degreeValue)), 0.006)
        tap(offset, R.id.nextAction)

        // the target shot, shown turned by the correction, then sent
        assertTrue(screen(offset) is RBLaserOffsetStep4Fragment)
        // A target read at 120° should show about 129.444° after the correction.
        val slopeDistance = 40.0; val observedTarget = 120.0; val inclination = 3.0
        laser.fire(slopeDistance, observedTarget, inclination)
        AppHost.idle(1000)
        assertEquals(observedTarget + correction, degrees(screen(offset).requireView().findViewById<View>(R.id.fireEventDetails)
            .findViewById<TextView>(R.id.trueAzimuthValue).text.toString()), 0.006)
        // fired again across north: bearing to the backsight atan(80/30) = 69.444°, correction 9.444°, so a
        // target read at 357° lies at 357 + 9.444 - 360 = 6.444°; this shot is sent
        laser.fire(slopeDistance, 357.0, inclination)
        AppHost.idle(1000)
        assertEquals(6.444, degrees(screen(offset).requireView().findViewById<View>(R.id.fireEventDetails)
            .findViewById<TextView>(R.id.trueAzimuthValue).text.toString()), 0.006)
        tap(offset, R.id.nextAction)
        // Uses the rounded 6.444° from the check above. The horizontal distance is 40·cos3° ≈
        // 39.95 m, so east ≈ 4.48 m and north ≈ 39.69 m.
        val azimuth = Math.toRadians(6.444)
        val horizontal = slopeDistance * cos(Math.toRadians(inclination))
        val (lat, lon) = fromPlane(control[0], control[1], horizontal * sin(azimuth), horizontal * cos(azimuth))

        val (geometry, attributes) = handOff()
        assertEquals(lat, geometry[0], 2e-7)
        assertEquals(lon, geometry[1], 2e-7)
        // 40·sin3° ≈ 2.09 m above the control point's height.
        assertEquals(control[2] + slopeDistance * sin(Math.toRadians(inclination)), geometry[2], 0.01)
        // The attributes keep the raw compass readings, the backsight's 60° and the target's 357°,
        // not the corrected bearings.
        assertEquals(observedBacksight, attributes["EOSLASER_BS_AZI"].asDouble, 1e-9)
        assertEquals(357.0, attributes["EOSLASER_CTL1_AZI"].asDouble, 1e-9)
        assertEquals(receiver.name, attributes["ESRIGNSS_RECEIVER"].asString)
    }

    @Test
    fun rangeAzimuthHandsOffTheTypedAzimuth() {
        // Written before start so that the declination is in place when the offset screens read
        // it.
        app.getSharedPreferences("EOSTools", 0).edit().putFloat("key.magnetic_declination", 1.5f).commit()
        val offset = start()
        tap(offset, R.id.standardOffsetMethodAction)
        val control = averageAndNext(offset)
        // A level 25 m shot, so the horizontal distance is the full 25 m.
        laser.fire(25.0, 60.0, 0.0)
        AppHost.idle(1000)
        // the user types 75.5 over the shot's 60°: true azimuth 75.5 + 1.5 declination
        val details = screen(offset).requireView().findViewById<View>(R.id.fireEventDetails)
        details.findViewById<EditText>(R.id.azimuthEdit).setText("75.5")
        AppHost.idle(500)
        // True azimuth = typed 75.5 + declination 1.5 = 77.
        assertEquals(77.0, degrees(details.findViewById<TextView>(R.id.trueAzimuthValue).text.toString()), 0.006)
        tap(offset, R.id.nextAction)
        // 25·sin77° ≈ 24.36 m east, 25·cos77° ≈ 5.62 m north.
        val (lat, lon) = fromPlane(control[0], control[1], 25.0 * sin(Math.toRadians(77.0)), 25.0 * cos(Math.toRadians(77.0)))
        val (geometry, attributes) = handOff()
        assertEquals(lat, geometry[0], 2e-7)
        assertEquals(lon, geometry[1], 2e-7)
        // The attribute keeps the typed azimuth without the declination.
        assertEquals(75.5, attributes["EOSLASER_CTL1_AZI"].asDouble, 1e-9)
    }

    @Test
    fun noLaserBondedShowsTheNoDeviceScreenUntilOneIsPaired() {
        val offset = start(bondLaser = false)
        assertTrue(screen(offset) is LaserOffsetNoDeviceFragment)
        // The no-device label names the device string from resources.
        assertTrue(text(offset, R.id.checkBluetoothPairedDevicesLabel).contains(app.getString(R.string.tru_pulse_device_label)))

        // the user pairs the laser and searches again
        SimulatedBluetooth.bond(laser)
        // After pairing, searching again must move on to the connect screen.
        tap(offset, R.id.searchDeviceAction, 1000)
        assertTrue(screen(offset) is LaserOffsetConnectToDeviceFragment)
    }

    @Test
    fun autoConnectReconnectsTheLastLaserWithoutATap() {
        // an earlier session connected this laser with the laser settings' auto connect on
        app.getSharedPreferences("EOSTools", 0).edit().putBoolean("auto_start_laser", true)
            .putString("last_connected_device_laser", Device(laser.name, laser.address, DeviceType.TruPulse).toString()).commit()
        // The laser is bonded here rather than through start. The test expects the stored
        // auto-start flag and last device alone to reach the selection screen without a tap.
        SimulatedBluetooth.bond(laser)
        val offset = start(bondLaser = false)
        AppHost.idle(2000)
        // Passing the screen's toString as the message shows which destination was reached when
        // this fails.
        assertTrue(screen(offset).toString(), screen(offset) is LaserOffsetSelectMeasurementFragment)
    }

    @Test
    fun noDeviceLabelOpensTheBluetoothSettings() {
        val offset = start(bondLaser = false)
        tap(offset, R.id.checkBluetoothPairedDevicesLabel)
        // Drains every started activity and passes if any carries the Bluetooth settings action.
        assertTrue(generateSequence { shadowOf(app).nextStartedActivity }.any { it.action == "android.settings.BLUETOOTH_SETTINGS" })
    }

    @Test
    fun laserHeightSetInTheSettingsIsTheOneTheResultUses() {
        val offset = start(laserHeight = 1.5f)
        // With an antenna height stored, start lands on the selection screen, so the cast holds.
        val select = screen(offset) as LaserOffsetSelectMeasurementFragment
        select.requireView().findViewById<View>(R.id.settingsAction).performClick()
        AppHost.idle(500)
        val settings = screen(offset) as LaserBelviNoFragment
        val laserHeight = settings.requireView().findViewById<EditText>(R.id.etSettingsLaserDeviceHeightContent)
        // The stored 1.5f is shown as "1.5".
        assertEquals("1.5", laserHeight.text.toString())
        laserHeight.setText("1.2")
        // the toolbar's back arrow
        val toolbar = settings.requireView().findViewById<ViewGroup>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        AppHost.idle(500)

        tap(offset, R.id.standardOffsetMethodAction)
        // ellipsoidal height 100 - 32 = 68 at the antenna (2.0 m) → 66.0 at the ground → 67.2 at the laser
        val control = averageAndNext(offset)
        // Exact to 1e-9, since the heights in the trace above are whole or single-decimal numbers.
        assertEquals(67.2, control[2], 1e-9)
        // 50 m at 10° up adds 50·sin10° ≈ 8.68 m, so the target is about 75.88 m.
        fireAndNext(offset, 50.0, 0.0, 10.0)
        val (geometry, attributes) = handOff()
        assertEquals(67.2 + 50.0 * sin(Math.toRadians(10.0)), geometry[2], 0.01)
        // The attribute reports the 1.2 typed in the settings, not the 1.5 from start.
        assertEquals(1.2, attributes["EOSLASER_DEVICEH"].asDouble, 1e-9)
    }

    @Test
    fun okOnTheUnitsDialogKeepsTheCheckedUnit() {
        // The stored unit must be in place before start so the settings screen shows it.
        app.getSharedPreferences("EOSTools", 0).edit().putString("settings_altitudeunits", "IMPERIAL").commit()
        val offset = start()
        tap(offset, R.id.settingsAction)
        val settings = screen(offset) as LaserBelviNoFragment
        val units = settings.requireView().findViewById<TextView>(R.id.tvsSettingsUnitOfMeasurement)
        units.performClick()
        AppHost.idle(300)
        // The picker is looked up by tag in the settings screen's child fragment manager; the cast
        // fails if it isn't there.
        val picker = settings.childFragmentManager.findFragmentByTag("SelectItemDialog") as SelectItemDialog2
        (picker.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppHost.idle(300)
        // Pressing OK without changing the choice must leave the label at IMPERIAL.
        assertEquals(UnitType.IMPERIAL.toLabel(app), units.text.toString())
    }

    @Test
    fun missingAntennaHeightWarnsAndLeadsToTheSettings() {
        val offset = start(antennaHeight = null)
        val navHost = offset.supportFragmentManager.findFragmentById(R.id.laser_offset_navigation) as NavHostFragment
        // The warning dialog is tagged with the selection screen's class name in the nav host's
        // child fragment manager.
        val warning = navHost.childFragmentManager.findFragmentByTag("LaserOffsetSelectMeasurementFragment") as DialogFragment
        assertEquals(app.getString(R.string.laser_height_found_label),
            warning.requireView().findViewById<TextView>(R.id.warningDescriptionTypeLabel).text.toString())

        warning.requireView().findViewById<View>(R.id.gotoSettings).performClick()
        AppHost.idle(500)
        // Going to the settings must dismiss the warning.
        assertTrue(!warning.isAdded)
        val settings = screen(offset) as LaserBelviNoFragment
        // With no antenna height stored, the settings field shows "0.0".
        assertEquals("0.0", settings.requireView().findViewById<EditText>(R.id.etSettingsGnssAntennaHeightContent).text.toString())
    }
}
