package zalbelor

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.belredor.eostoolspro.AppHost
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.stubs.SimulatedGnssReceiver
import com.belredor.eostoolspro.ui.MainActivity
import com.belredor.eostoolspro.ui.settings.zalbelor.DatumFragment
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Datum shift profiles: the datum screen's values saved as a profile, exported from the
 * manage dialog to a file, deleted, imported from the picked file, and selected back into the screen.
 */
@RunWith(RobolectricTestRunner::class)
class DatumProfilesTest {

    @After
    fun tearDown() = AppHost.reset()

    private fun datumScreen(main: MainActivity): DatumFragment {
        AppHost.openSettings(main).binding.content.openZalbeLorAction.performClick()
        AppHost.idle(500)
        return (main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.fragments.last() as DatumFragment
    }

    /** The shown dialog of [datum] under [tag], its view laid out as a screen would. */
    private fun dialog(datum: DatumFragment, tag: String): View {
        val view = (datum.childFragmentManager.findFragmentByTag(tag) as DialogFragment).requireView()
        view.measure(0, 0)
        view.layout(0, 0, 1080, 1920)
        return view
    }

    private fun applyShift(datum: DatumFragment, lat: String, lon: String, alt: String) {
        datum.binding.editTextLatitudeShiftValue.setText(lat)
        datum.binding.editTextLongitudeShiftValue.setText(lon)
        datum.binding.editTextAltitudeShiftValue.setText(alt)
        datum.binding.zalbeLorFragmentBtnApplyShift.performClick()
        AppHost.idle(300)
    }

    @Test
    fun savedProfileExportsDeletesImportsAndSelectingItFillsTheScreen() {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("datum_shift_feature" to true))
        val main = AppHost.connect(SimulatedGnssReceiver())
        val datum = datumScreen(main)
        applyShift(datum, "0.001", "-0.002", "1.5")

        // Save as a new profile: an empty name is refused by the dialog, a typed one is stored.
        assertTrue(datum.binding.btnSaveAsNewProfile.isEnabled)
        datum.binding.btnSaveAsNewProfile.performClick()
        AppHost.idle(300)
        val create = dialog(datum, "CreateTemplate")
        create.findViewById<View>(R.id.saveAction).performClick()
        AppHost.idle(200)
        assertEquals("Write a profile name", create.findViewById<TextInputEditText>(R.id.templateName).error.toString())
        create.findViewById<TextInputEditText>(R.id.templateName).setText("Site A")
        create.findViewById<View>(R.id.saveAction).performClick()
        AppHost.idle(300)
        assertEquals("Site A", datum.binding.profileName.text.toString())

        // The profile row opens the manage dialog: select the profile, export it.
        datum.binding.containerZalbeLorProfileAction.performClick()
        AppHost.idle(500)
        var manage = dialog(datum, "ZalbeLorManageProfilesDialog")
        val toolbar = manage.findViewById<Toolbar>(R.id.toolbar)
        val path = AppHost.exportFirstProfile(manage)
        val exported = File(path).readText()
        assertTrue(path, path.substringAfterLast('/').startsWith("eos_datum_shift_profiles_"))
        assertTrue(exported, exported.startsWith("{\"zalbeLor\":[{\"name\":\"Site A\""))

        // Delete it, then import the file the picker returns: the profile is back.
        manage = dialog(datum, "ZalbeLorManageProfilesDialog")
        val list = manage.findViewById<RecyclerView>(R.id.profilesList)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.removeIcon).performClick()
        AppHost.idle(300)
        assertEquals(View.VISIBLE, manage.findViewById<TextView>(R.id.noProfilesLabel).visibility)
        toolbar.menu.performIdentifierAction(R.id.importProfilesItemMenu, 0)
        AppHost.idle(300)
        val picker = shadowOf(main).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(File(path))))
        AppHost.idle(300)
        manage = dialog(datum, "ZalbeLorManageProfilesDialog")
        assertEquals("Site A", manage.findViewById<RecyclerView>(R.id.profilesList).findViewHolderForAdapterPosition(0)!!
            .itemView.findViewById<TextView>(R.id.profileName).text.toString())
        // both dialogs closed (the manage dialog's back arrow dismisses it), other values applied
        (datum.childFragmentManager.findFragmentByTag("ZalbeLorManageProfilesDialog") as DialogFragment).dismiss()
        dialog(datum, "SelectProfileDialog").findViewById<View>(R.id.cancelAction).performClick()
        applyShift(datum, "0.5", "0.5", "9")

        // Selecting the imported profile fills the screen with its values.
        datum.binding.containerZalbeLorProfileAction.performClick()
        AppHost.idle(500)
        AppHost.tapRow(dialog(datum, "SelectProfileDialog").findViewById(R.id.profilesList), 0)
        AppHost.idle(500)
        assertEquals("Site A", datum.binding.profileName.text.toString())
        assertEquals("0.00100000", datum.binding.editTextLatitudeShiftValue.text.toString())
        assertEquals("-0.00200000", datum.binding.editTextLongitudeShiftValue.text.toString())
        assertEquals("1.5", datum.binding.editTextAltitudeShiftValue.text.toString())
    }
}
