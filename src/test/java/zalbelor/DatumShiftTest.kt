/*
 * Checks that a typed latitude shift of one second of arc reaches the position model. The
 * simulated receiver is connected, seconds are picked on the datum screen and the shift is
 * applied. A GGA sentence is then parsed and added to the shared cache by hand. The cache's model
 * keeps the raw fix and a shifted one side by side.
 */
package zalbelor

import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.stubs.SimulatedGnssReceiver
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import app.data.DataMessagesCache
import app.nmea.GeoInfoParser
import com.belredor.eostoolspro.ui.settings.zalbelor.DatumFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import com.belredor.eostoolspro.AppHost
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A shift typed on the datum screen moves every shown position. */
@RunWith(RobolectricTestRunner::class)
class DatumShiftTest {

    /**
     * JUnit runs this after every test, failed ones included.
     */
    @After
    fun tearDown() = AppHost.reset()

    @Test
    fun oneSecondOfLatitudeShiftMovesTheShownLatitudeByOneSecond() {
        // with the datum-shift flag on, the settings home's datum row opens this screen
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("datum_shift_feature" to true))
        // -73.51 matches the fed sentence's 07330.600000 W (73 + 30.6/60 = 73.51), so the streamed
        // and fed positions agree in longitude.
        val main = AppHost.connect(SimulatedGnssReceiver().apply { longitude = -73.51 })
        AppHost.openSettings(main).binding.content.openZalbeLorAction.performClick()
        AppHost.idle(500)
        val fragment = (main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.fragments.last() as DatumFragment

        // Seconds of arc are chosen with the unit row.
        while (fragment.binding.tvUnit.text != "SS_sss") {
            fragment.binding.containerUnitSelectionAction.performClick()
            // The main looper is drained after each click, so the label is read only after the
            // screen has switched unit.
            shadowOf(Looper.getMainLooper()).idle()
        }
        fragment.binding.editTextLatitudeShiftValue.setText("1")
        fragment.binding.zalbeLorFragmentBtnApplyShift.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val cache = GlobalContext.get().get<DataMessagesCache>()
        // addGeoInfo runs inside runBlocking, so the model is updated before it is read below.
        runBlocking {
            cache.addGeoInfo(
                GeoInfoParser().queryGeoInfo(
                    "\$GPGGA,133325.00,4530.000000,N,07330.600000,W,4,12,0.9,100.250,M,-32.100,M,1.0,0131*4C"
                ).single()
            )
        }
        val shown = cache.model
        // gpsPosition keeps the parsed 4530.000000 N as 45.5 and latitude carries the shift. One
        // second is 1/3600 ≈ 0.00027778°, far above the 1e-7 tolerance. The untouched longitude
        // shift leaves -73.51.
        assertEquals(45.5, shown.gpsPosition.latitude, 1e-9)
        assertEquals(45.5 + 1.0 / 3600, shown.latitude, 1e-7)
        assertEquals(-73.51, shown.longitude, 1e-7)
    }
}
