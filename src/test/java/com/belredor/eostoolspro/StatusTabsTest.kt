/*
 * Checks the home screen's four Status tabs against what the simulated receiver reports: position,
 * satellites, RTK status and map. The tab helper selects a tab, idles, and finds the page fragment
 * by tag, so each check reads a laid-out view. Changes to the receiver or to SettingsViewModel are
 * followed by another idle before values are read. The map test reads the camera moves recorded by
 * StandInMap.
 */
package com.belredor.eostoolspro

import android.app.AppOpsManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Process
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.belredor.eostoolspro.stubs.SimulatedGnssReceiver
import com.belredor.eostoolspro.stubs.StandInMap
import com.belredor.eostoolspro.ui.MainActivity
import com.belredor.eostoolspro.ui.view.SatelliteChannelsSNRQualityIndicator
import com.belredor.eostoolspro.ui.view.SatelliteCircleMapView
import com.belredor.model.settings.CoordinateType
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.tabs.TabLayout
import location.SettingsViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlin.math.hypot

/** The Status tabs of the home screen, fed by the simulated receiver. */
@RunWith(RobolectricTestRunner::class)
class StatusTabsTest {
    private val receiver = SimulatedGnssReceiver()

    @After
    fun tearDown() = AppHost.reset()

    /** Taps tab [index] of the Status screen and gives back that page's view. */
    private fun tab(main: MainActivity, index: Int): View {
        // getTabAt returns null for an index past the last tab, and the !! turns that into an
        // exception.
        main.findViewById<TabLayout>(R.id.tabs).getTabAt(index)!!.select()
        AppHost.idle(1500)
        // Page fragments are tagged "f" plus the index, as "f1" for the satellites page. The !!
        // fails if that page is not attached yet.
        return main.supportFragmentManager.findFragmentByTag("f$index")!!.requireView()
    }

    /**
     * Shorthand used on pages and on row views alike: the text of the TextView with that id, as a
     * String.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun positionTabShowsTheReceiverPositionInDecimalDegreesThenUtm() {
        val page = tab(AppHost.connect(receiver), 0)
        assertEquals("45.50000000°", page.text(R.id.latitudeCellContent))
        assertEquals("-73.50000000°", page.text(R.id.longitudeCellContent))
        // as the projection setting stores it
        get<SettingsViewModel>(SettingsViewModel::class.java).getCoordinateTypeLive().value = CoordinateType.utm
        AppHost.idle(1500)
        assertEquals("UTM Coordinates", page.text(R.id.coordinateTypes))
        // Zone 18 follows from floor((−73.5 + 180) / 6) + 1 = floor(17.75) + 1, and band T covers
        // 40° to 48° N. In UTM mode the latitude cell holds the zone and the longitude cell holds
        // the northing.
        assertEquals("18 T", page.text(R.id.latitudeCellContent))
        // WGS84 transverse Mercator (Krüger series) of 45.5 N, 73.5 W
        assertEquals(5039590.76, page.text(R.id.longitudeCellContent).toDouble(), 1.0)
        // The easting is read from its own cell; both values may differ by up to 1 m.
        assertEquals(617189.99, page.text(R.id.eastCellContent).toDouble(), 1.0)
    }

    @Test
    fun satellitesTabCountsUsedAndInViewPerConstellation() {
        val page = tab(AppHost.connect(receiver), 1)
        // Each value reads used / in view. Summed over the rows, used = 1+3+2+1+1+0+0 = 8 and in
        // view = 1+4+2+1+1+1+0 = 10, the two totals checked below.
        val rows = mapOf(R.id.sbasItem to "1 / 1", R.id.gpsItem to "3 / 4", R.id.glonassItem to "2 / 2",
            R.id.galileoItem to "1 / 1", R.id.beiduoItem to "1 / 1", R.id.qzssItem to "0 / 1", R.id.irnssItem to "0 / 0")
        assertEquals(rows.values.toList(), rows.keys.map { page.findViewById<View>(it).text(R.id.satelliteVisibility) })
        assertEquals("8", page.findViewById<View>(R.id.usedView).text(R.id.count))
        assertEquals("10", page.findViewById<View>(R.id.inViewView).text(R.id.count))
        val beidou = page.findViewById<View>(R.id.beiduoItem).findViewById<RecyclerView>(R.id.horizontalSatelliteQuality)
        assertEquals("19", beidou.getChildAt(0).text(R.id.number))
    }

    @Test
    fun satellitesTabFollowsASatelliteComingIntoUse() {
        val page = tab(AppHost.connect(receiver), 1)
        // GPS 25 stays in view with the same signal and is now used in the fix
        receiver.satellites = receiver.satellites.map { if (it.prn == 25) it.copy(used = true) else it }
        AppHost.idle(3000)
        assertEquals("9", page.findViewById<View>(R.id.usedView).text(R.id.count))
        assertEquals("4 / 4", page.findViewById<View>(R.id.gpsItem).text(R.id.satelliteVisibility))
    }

    @Test
    fun satellitesTabDrawsEverySatelliteInsideTheSkyPlotAfterTheScreenIsTurned() {
        val main = AppHost.connect(receiver)
        tab(main, 1)
        // the phone is turned once the whole sky is known: the new page gets it before its first layout
        val turned = AppHost.turn(main)
        val sky = tab(turned, 1).findViewById<SatelliteCircleMapView>(R.id.satelliteMapView)
        // createBitmap throws for a zero width or height, so the sky view must already be laid
        // out.
        val canvas = Canvas(Bitmap.createBitmap(sky.width, sky.height, Bitmap.Config.ARGB_8888))
        sky.draw(canvas)
        // the four grid rings come first, then one circle per satellite in view (none on the horizon)
        val drawn = shadowOf(canvas)
        // 14 circles = 4 grid rings + the 10 satellites in view counted on the satellites tab.
        assertEquals(14, drawn.circlePaintHistoryCount)
        // Indices 4 to 13 are the satellite circles. Each centre must lie strictly closer to the
        // view's centre than half the view's width.
        assertTrue((4 until 14).map { drawn.getDrawnCircle(it) }
            .all { hypot(it.centerX - sky.width / 2f, it.centerY - sky.height / 2f) < sky.width / 2f })
    }

    @Test
    fun rtkTabShowsRtkstatValuesAndFlags() {
        val page = tab(AppHost.connect(receiver), 2)
        assertEquals("FLOAT", page.text(R.id.receivingStatus))
        assertEquals("1.25 km", page.text(R.id.baselineStatus))
        assertEquals("3 sec", page.text(R.id.diffAgeStatus))
        val l1 = page.findViewById<View>(R.id.gpsChannelPanel).findViewById<View>(R.id.rtkStatusGroup1)
        assertEquals("8", l1.text(R.id.satsInChannelLabel))
        assertEquals(100, l1.findViewById<SatelliteChannelsSNRQualityIndicator>(R.id.satelliteQualityView).level)
        val g1 = page.findViewById<View>(R.id.glonassChannelPanel).findViewById<View>(R.id.rtkStatusGroup1)
        assertEquals(50, g1.findViewById<SatelliteChannelsSNRQualityIndicator>(R.id.satelliteQualityView).level)
        // status bitmask 0x5: "no differential" (1) and "poor HRMS" (4) red, the others grey
        val red = ContextCompat.getColor(page.context, R.color.red)
        val grey = ContextCompat.getColor(page.context, R.color.gray_40)
        val flags = listOf(R.id.noDifferentialOrAge, R.id.problemsWithDifferentialMessages, R.id.poorHRMS, R.id.safeRtkActive)
        assertEquals(listOf(red, grey, red, grey), flags.map { page.findViewById<TextView>(it).currentTextColor })
    }

    @Test
    fun mapTabCentresOnTheDeviceLocation() {
        // the phone lets the app be its mock location app, and "replace device location" is on
        val app = RuntimeEnvironment.getApplication()
        // The AppOpsManager shadow allows mock locations for this uid and package, and the setting
        // below turns replacement on.
        shadowOf(app.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager)
            .setMode(AppOpsManager.OPSTR_MOCK_LOCATION, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        get<SettingsViewModel>(SettingsViewModel::class.java).setMockLocationEnabled(true)
        val page = tab(AppHost.connect(receiver), 3)
        assertTrue(StandInMap.myLocationEnabled)
        // The last recorded camera move must be newLatLngZoom, with the receiver's position as its
        // first argument.
        val move = StandInMap.cameraMoves.last()
        assertEquals("newLatLngZoom", move.method)
        assertEquals(LatLng(45.5, -73.5), move.args[0])
        // the receiver moves on: the my-location button centres on the new position
        receiver.latitude = 45.6
        // The idle lets the new latitude reach the app before the click, which must record a fresh
        // camera move to 45.6.
        AppHost.idle(3000)
        page.findViewById<View>(R.id.showMyLocation).performClick()
        assertEquals(LatLng(45.6, -73.5), StandInMap.cameraMoves.last().args[0])
    }
}
