/*
 * Drives the connection wizard up to its paired-devices screen and checks a hidden tap gesture on
 * one of its labels. A simulated receiver is bonded first so the screen has a device to list. Four
 * clicks must not open the service-mode password dialog, and a fifth must open exactly one. The
 * dialog is looked up among the screen's child fragments, because that is where the screen adds
 * it.
 */
package launching

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import app.gallenor.BackDoorPermissionDialog
import com.belredor.eostoolspro.AppHost
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.stubs.SimulatedBluetooth
import com.belredor.eostoolspro.stubs.SimulatedGnssReceiver
import com.belredor.eostoolspro.ui.gallenor.DeviceConnectionFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Five quick taps on the paired-devices screen's label ask for the service-mode password. */
@RunWith(RobolectricTestRunner::class)
class ServiceModeTitleTapsTest {
    /**
     * JUnit runs this after each test, whether it passed or failed.
     */
    @After
    fun tearDown() = AppHost.reset()

    @Test
    fun fiveQuickTapsOnTheLabelAskForTheServicePassword() {
        // Permissions are granted up front so the wizard does not stop on a permission request
        // before it reaches the device list.
        AppHost.grantPermissions()
        SimulatedBluetooth.bond(SimulatedGnssReceiver())
        // AppHost.launch is cast to FragmentActivity so the navigation host's fragments can be
        // read.
        val wizard = AppHost.launch() as FragmentActivity
        // Gives the wizard a second of simulated time to reach its first screen.
        AppHost.idle(1000)
        // The screen on show is the last fragment the navigation host added.
        val screen = (wizard.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.fragments.last()
        assertTrue(screen is DeviceConnectionFragment)
        val label = wizard.findViewById<View>(R.id.findSNOnTheBackLabel)
        // All four clicks come with no time between them, so they count as quick.
        repeat(4) { label.performClick() }
        // Lets any dialog commit before checking; an empty list here means four taps are not
        // enough.
        AppHost.idle(200)
        assertEquals(emptyList<BackDoorPermissionDialog>(), screen.childFragmentManager.fragments.filterIsInstance<BackDoorPermissionDialog>())
        // The fifth click comes 200 ms after the fourth, and the test expects that gap still to
        // count as quick.
        label.performClick()
        AppHost.idle(200)
        // Exactly one dialog, so the gesture did not add a second copy.
        assertEquals(1, screen.childFragmentManager.fragments.filterIsInstance<BackDoorPermissionDialog>().size)
    }
}
