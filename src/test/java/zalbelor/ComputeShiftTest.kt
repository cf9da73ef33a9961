package zalbelor

import androidx.navigation.fragment.NavHostFragment
import com.belredor.eostoolspro.AppHost
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.stubs.SimulatedGnssReceiver
import com.belredor.eostoolspro.ui.MainActivity
import com.belredor.eostoolspro.ui.settings.zalbelor.DatumFragment
import com.belredor.eostoolspro.ui.settings.zalbelor.ZalbeLorComputeFragment
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import databinding.FragmentDatumShiftComputeBinding
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The shift between the captured and a typed point, computed on its screen and applied to the datum screen. */
@RunWith(RobolectricTestRunner::class)
class ComputeShiftTest {

    @After
    fun tearDown() = AppHost.reset()

    private fun shown(main: MainActivity) =
        (main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).childFragmentManager.fragments.last()

    /** Settings → datum shift → compute shift, with the simulated receiver connected. */
    private fun computeScreen(): Pair<MainActivity, FragmentDatumShiftComputeBinding> {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("datum_shift_feature" to true))
        val main = AppHost.connect(SimulatedGnssReceiver())
        AppHost.openSettings(main).binding.content.openZalbeLorAction.performClick()
        AppHost.idle(500)
        (shown(main) as DatumFragment).binding.zalbeLorFragmentBtnComputeShift.performClick()
        AppHost.idle(500)
        return main to (shown(main) as ZalbeLorComputeFragment).binding
    }

    @Test
    fun shiftFromCapturedToTypedPointIsShownAndFillsTheDatumScreen() {
        val (main, compute) = computeScreen()

        // The unit row switches from decimal degrees to DMS.
        compute.zalbeLorComputeFragmentContainerUnitSelection.performClick()
        AppHost.idle(200)
        assertEquals("DD mm' ss.sss'\" \u200B", compute.zalbeLorComputeFragmentTvSelectedUnit.text.toString())
        // "From" is the receiver's position (45.5 N, 73.5 W), captured; "To" is typed.
        compute.zalbeLorComputeFragmentContainerFromAction.performClick()
        AppHost.idle(200)
        assertEquals("45° 30' 00.00000\"", compute.zalbeLorComputeFragmentEditTextLatitudeFrom.text.toString())
        assertEquals("073° 30' 00.00000\"", compute.zalbeLorComputeFragmentEditTextLongitudeFrom.text.toString())
        compute.zalbeLorComputeFragmentEditTextAltitudeFrom.setText("100.0")
        compute.zalbeLorComputeFragmentEditTextLatitudeTo.setText("45° 30' 01.00000\"")
        compute.zalbeLorComputeFragmentEditTextLongitudeTo.setText("073° 29' 58.00000\"")
        compute.zalbeLorComputeFragmentEditTextAltitudeTo.setText("102.5")
        AppHost.idle(200)
        // seconds of arc north and east, metres up
        assertEquals("1.0", compute.zalbeLorComputeEditTextLatShift.text.toString())
        assertEquals("2.0", compute.zalbeLorComputeEditTextLongShift.text.toString())
        assertEquals("2.5", compute.zalbeLorComputeEditTextAltShift.text.toString())

        compute.zalbeLorComputeFragmentBtnUpdateShift.performClick()
        AppHost.idle(500)
        val datum = (shown(main) as DatumFragment).binding
        assertEquals("0.00027778", datum.editTextLatitudeShiftValue.text.toString())
        assertEquals("0.00055556", datum.editTextLongitudeShiftValue.text.toString())
        assertEquals("2.5", datum.editTextAltitudeShiftValue.text.toString())

        // A badly formed DMS value gets the code's own error: the shift routine's parse throws as it is typed
        // (nothing catches it, so on a phone the app stops; the screen has no error display).
        datum.zalbeLorFragmentBtnComputeShift.performClick()
        AppHost.idle(500)
        val again = (shown(main) as ZalbeLorComputeFragment).binding
        assertThrows(NumberFormatException::class.java) {
            again.zalbeLorComputeFragmentEditTextLatitudeTo.setText("4x° 30' 01.00000\"")
        }
    }

    @Test
    fun toActionFillsTheShownAltitudeWithTheShownPosition() {
        val compute = computeScreen().second

        // The receiver sends 100 m above sea level with a geoid separation of -32 m; the app shows
        // the ellipsoidal height, 68 m, as it does by default.
        compute.zalbeLorComputeFragmentContainerToAction.performClick()
        AppHost.idle(200)
        assertEquals("45.50000000°", compute.zalbeLorComputeFragmentEditTextLatitudeTo.text.toString())
        assertEquals("68.000", compute.zalbeLorComputeFragmentEditTextAltitudeTo.text.toString())
    }
}
