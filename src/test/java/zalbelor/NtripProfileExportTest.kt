/*
 * Drives the Differential tab with the simulated receiver and both differential services. NTRIP
 * fields are typed, saved under a name through the header and exported from the manage dialog. The
 * profile is then deleted, imported back from the exported file and selected to refill the emptied
 * fields. Dialogs are found by tag in the tab's child fragment manager and laid out before their
 * lists are read. Robolectric's activity shadow plays the file picker by recording the started
 * intent and returning the exported file as its result.
 */
package zalbelor

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.belredor.eostoolspro.AppHost
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.service.differential.ntipdip.NtripDipDifferentialConnectionService
import com.belredor.eostoolspro.service.differential.radio.RadioDifferentialConnectionService
import com.belredor.eostoolspro.stubs.SimulatedGnssReceiver
import com.belredor.eostoolspro.ui.differential.DifferentialFragment
import com.belredor.eostoolspro.ui.differential.ntrip.NtripSetupDifferentialFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Differential profiles: NTRIP settings typed on the Differential tab saved as a profile
 * through the header, exported from the manage dialog, cleared, imported from the picked file and
 * selected back into the NTRIP setup fields.
 */
@RunWith(RobolectricTestRunner::class)
class NtripProfileExportTest {
    /**
     * Setup field ids and the texts typed into them, paired by position; the final check compares
     * them in this same order.
     */
    private val fields = listOf(R.id.ipAddress, R.id.port, R.id.login, R.id.password)
    private val values = listOf("127.0.0.1", "2101", "user", "secret")

    @After
    fun tearDown() = AppHost.reset()

    /** The shown dialog of [tab] under [tag], its view laid out as a screen would. */
    private fun dialog(tab: DifferentialFragment, tag: String): View {
        // Measuring with 0 (unspecified) and laying out in a phone-sized frame lets the dialog's
        // RecyclerView bind rows. Without it, findViewHolderForAdapterPosition finds no holder.
        val view = (tab.childFragmentManager.findFragmentByTag(tag) as DialogFragment).requireView()
        view.measure(0, 0)
        view.layout(0, 0, 1080, 1920)
        return view
    }

    /**
     * zip stops at the shorter list, so four texts are needed to reach every field. The looper is
     * idled after each so the screen handles one edit before the next.
     */
    private fun type(setup: View, texts: List<String>) = fields.zip(texts).forEach { (id, text) ->
        setup.findViewById<EditText>(id).setText(text)
        AppHost.idle(200)
    }

    @Test
    fun ntripProfileSavedExportedClearedImportedAndSelectedFillsTheSetupFields() {
        val main = AppHost.connect(SimulatedGnssReceiver(), NtripDipDifferentialConnectionService::class.java,
            RadioDifferentialConnectionService::class.java)
        main.findViewById<View>(R.id.navigation_differential).performClick()
        AppHost.idle(1000)
        val home = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments.last()
        val tab = home.childFragmentManager.findFragmentById(R.id.nav_home_fragment)!!.childFragmentManager.fragments.last() as DifferentialFragment
        // Spinner position 0 brings the NTRIP setup fragment into the tab's nested nav host.
        tab.requireView().findViewById<Spinner>(R.id.serverTypeSpinner).setSelection(0)
        AppHost.idle(1000)
        val setup = (tab.navHostFragment.childFragmentManager.fragments.last() as NtripSetupDifferentialFragment).requireView()
        type(setup, values)

        // The header's save action asks for a name and stores the typed settings under it.
        val header = tab.requireView().findViewById<View>(R.id.templateContainer)
        assertEquals(View.VISIBLE, header.findViewById<View>(R.id.saveAction).visibility)
        header.findViewById<View>(R.id.saveAction).performClick()
        AppHost.idle(300)
        val create = dialog(tab, "CreateTemplate")
        create.findViewById<EditText>(R.id.templateName).setText("Caster")
        create.findViewById<View>(R.id.saveAction).performClick()
        AppHost.idle(300)
        // The header's name label now shows the profile just saved.
        assertEquals("Caster", header.findViewById<TextView>(R.id.profileName).text.toString())

        // The header opens the manage dialog: select the profile, export it.
        header.performClick()
        AppHost.idle(500)
        var manage = dialog(tab, "DifferentialManageProfilesDialog")
        val toolbar = manage.findViewById<Toolbar>(R.id.toolbar)
        val path = AppHost.exportFirstProfile(manage)
        val exported = File(path).readText()
        assertTrue(path, path.substringAfterLast('/').startsWith("eos_differential_profiles_"))
        // The export holds both profile lists: an empty DIP list, then the NTRIP list starting
        // with the saved profile and its typed address.
        assertTrue(exported, exported.startsWith("{\"differential\":{\"dip\":[],\"ntrip\":[{\"name\":\"Caster\",\"ip\":\"127.0.0.1\""))

        // Clear: the profile is deleted and the fields emptied; then the picked file is imported.
        manage = dialog(tab, "DifferentialManageProfilesDialog")
        manage.findViewById<RecyclerView>(R.id.profilesList).findViewHolderForAdapterPosition(0)!!
            .itemView.findViewById<View>(R.id.removeIcon).performClick()
        AppHost.idle(300)
        // With the only profile removed, the empty-list label is visible.
        assertEquals(View.VISIBLE, manage.findViewById<TextView>(R.id.noProfilesLabel).visibility)
        toolbar.menu.performIdentifierAction(R.id.importProfilesItemMenu, 0)
        AppHost.idle(300)
        // Robolectric records the picker the import started. Its intent is answered with RESULT_OK
        // and the exported file's URI.
        val picker = shadowOf(main).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(File(path))))
        AppHost.idle(300)
        assertEquals("Caster", dialog(tab, "DifferentialManageProfilesDialog").findViewById<RecyclerView>(R.id.profilesList)
            .findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.profileName).text.toString())
        // both dialogs closed (the manage dialog's back arrow dismisses it)
        (tab.childFragmentManager.findFragmentByTag("DifferentialManageProfilesDialog") as DialogFragment).dismiss()
        dialog(tab, "SelectProfileDialog").findViewById<View>(R.id.cancelAction).performClick()
        // Emptying all four fields makes the last check prove that the values come from the
        // imported profile.
        type(setup, listOf("", "", "", ""))

        // Selecting the imported profile fills the NTRIP setup fields.
        header.performClick()
        AppHost.idle(500)
        // Row 0 is the imported profile, the only one stored.
        AppHost.tapRow(dialog(tab, "SelectProfileDialog").findViewById(R.id.profilesList), 0)
        AppHost.idle(1000)
        // The setup fragment is fetched anew from the nav host rather than reusing setup, so the
        // check reads whatever the nav host shows after selection.
        val shown = (tab.navHostFragment.childFragmentManager.fragments.last() as NtripSetupDifferentialFragment).requireView()
        assertEquals(values, fields.map { shown.findViewById<EditText>(it).text.toString() })
    }
}
