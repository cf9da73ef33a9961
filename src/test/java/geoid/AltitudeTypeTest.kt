/*
 * Opens Settings and then the altitude reference screen, picks the orthometric type in the
 * screen's list dialog, confirms it and checks the label the screen shows afterwards.
 */
package geoid

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.belredor.eostoolspro.AppHost
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.stubs.SimulatedGnssReceiver
import com.belredor.eostoolspro.ui.settings.altitude.AltitudeReferenceFragment
import com.belredor.model.altitude.AltitudeReferenceType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The altitude reference type is chosen in the altitude screen's type dialog. */
@RunWith(RobolectricTestRunner::class)
class AltitudeTypeTest {
    private val receiver = SimulatedGnssReceiver()

    @After
    fun tearDown() = AppHost.reset()

    @Test
    fun choosingOrthometricInTheTypeDialogShowsItOnTheScreen() {
        val main = AppHost.connect(receiver)
        AppHost.openSettings(main).requireView().findViewById<View>(R.id.openAltitudeAction).performClick()
        AppHost.idle(1500)
        // Once the settings row is tapped, the altitude screen is the navigation host's primary
        // fragment.
        val screen = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.primaryNavigationFragment as AltitudeReferenceFragment
        screen.requireView().findViewById<View>(R.id.altitude_ref_fragment_container_altitude_ref_choice).performClick()
        AppHost.idle(500)
        val dialog = (screen.childFragmentManager.findFragmentByTag("SelectItemDialog") as DialogFragment).requireDialog() as AlertDialog
        // The row index is taken from the enum ordinal, so this relies on the rows following
        // AltitudeReferenceType's declaration order; the choice counts only after the dialog's own
        // positive button.
        dialog.listView.performItemClick(null, AltitudeReferenceType.ORTHOMETRIC.ordinal, 0)
        dialog.findViewById<View>(R.id.custom_dialog_choice_selection_positive_btn)!!.performClick()
        AppHost.idle(500)
        assertEquals(main.getString(R.string.orthometrix),
            screen.requireView().findViewById<TextView>(R.id.altitude_ref_fragment_tv_altitude_ref).text.toString())
    }
}
