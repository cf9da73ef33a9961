/*
 * Walks from the dashboard to the receiver info screen and presses its change-receiver button. The
 * helper looks for the info screen in two fragment managers, since it may be hosted by either.
 * Before the press, the test clears the last recorded activity start. It then checks that the
 * press starts the connection wizard with auto_start false and finishes the dashboard.
 */
package receiver

import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.belredor.eostoolspro.AppHost
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.stubs.SimulatedGnssReceiver
import com.belredor.eostoolspro.ui.MainActivity
import com.belredor.eostoolspro.ui.gallenor.ConnectionWizardActivity
import com.belredor.eostoolspro.ui.settings.receieverinfo.ReceiverInfoFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The receiver info screen's "change receiver": the dashboard closes and the wizard opens to pick a receiver. */
@RunWith(RobolectricTestRunner::class)
class ChangeReceiverTest {
    /**
     * A fresh receiver for each test instance.
     */
    private val receiver = SimulatedGnssReceiver()

    /**
     * JUnit runs this after each test, whether it passed or failed.
     */
    @After
    fun tearDown() = AppHost.reset()

    /** Settings home → receiver info row. */
    private fun receiverInfo(main: MainActivity): ReceiverInfoFragment {
        val home = AppHost.openSettings(main)
        home.binding.content.receiverInfoAction.performClick()
        // 1.5 s lets the settings row's navigation commit before the fragments are searched.
        AppHost.idle(1500)
        val nav = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // Searching both the settings home's children and the navigation host's children finds the
        // screen wherever it was added; single() fails if it is in neither or in both.
        return (home.childFragmentManager.fragments + nav.childFragmentManager.fragments)
            .filterIsInstance<ReceiverInfoFragment>().single()
    }

    @Test
    fun changeReceiverOpensTheConnectionWizard() {
        val main = AppHost.connect(receiver)
        val info = receiverInfo(main)
        // Clears the last start recorded before the button press, so the next read returns only
        // the start the button caused.
        shadowOf(main).nextStartedActivity
        info.requireView().findViewById<View>(R.id.receiverFragmentBtnChangeReceiver).performClick()
        AppHost.idle(300)
        val started = shadowOf(main).nextStartedActivity
        assertEquals(ConnectionWizardActivity::class.java.name, started.component!!.className)
        // The default here is true, so a false result shows the extra was set to false rather than
        // left out.
        assertEquals(false, started.getBooleanExtra("auto_start", true))
        // The dashboard must close as the wizard opens.
        assertTrue(main.isFinishing)
    }
}
