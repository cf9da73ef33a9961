package zalbelor

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.profiles.ZalbeLorProfilesManager
import com.belredor.eostoolspro.ui.config.zalbelor.profile.ZalbeLorProfile
import com.belredor.eostoolspro.ui.settings.zalbelor.DatumFragment
import com.belredor.model.zalbelor.Correction
import com.belredor.model.zalbelor.CorrectionType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import profile.select.ProfileViewHolder
import java.io.File
import app.config.zalbelor.ZalbeLorViewModel as ManageViewModel

/**
 * Job 38 for datum shift profiles: a saved profile exported to a file and imported after clearing
 * comes back with the same fields, and selecting it fills the datum shift screen.
 */
@RunWith(RobolectricTestRunner::class)
class DatumProfilesTest {

    @Test
    fun exportedProfileImportsBackAndSelectingItFillsTheScreen() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val datum = DatumFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, datum).commitNow()
        val looper = shadowOf(Looper.getMainLooper())

        val corrections = mapOf(
            CorrectionType.LATITUDE to Correction("0.0", "0.001"),
            CorrectionType.LONGITUDE to Correction("0.0", "-0.002"),
            CorrectionType.ALTITUDE to Correction("0.0", "1.5"),
        )
        datum.viewModel.storeProfiles(listOf(ZalbeLorProfile("Site A", true, corrections)))

        val manage = GlobalContext.get().get<ManageViewModel>()
        manage.profiles.observeForever { }
        looper.idle()
        manage.selectionMutable.value =
            ProfileViewHolder.Selection.Selected(manage.profiles.value!!.map { it.id }.toMutableList())
        manage.exportSelectedProfiles()
        looper.idle()
        val path = manage.exportPath.value!!.content!!
        val exported = File(path).readText()
        assertTrue(exported, exported.startsWith("{\"zalbeLor\":["))

        val manager = GlobalContext.get().get<ZalbeLorProfilesManager>()
        manager.deleteProfile(manager.loadProfiles()!!.profiles!!.single().id)
        assertEquals(0, manager.loadProfiles()!!.profiles!!.size)
        manager.import(exported)
        val imported = manager.loadProfiles()!!.profiles!!.single()
        assertEquals("Site A", imported.name)
        assertEquals(true, imported.isCorrectionEnabled)
        assertEquals(corrections.mapValues { it.value.value }, imported.corrections.mapValues { it.value.value })

        datum.viewModel.setActiveProfile(imported)
        looper.idle()
        assertEquals("0.00100000", datum.binding.editTextLatitudeShiftValue.text.toString())
        assertEquals("-0.00200000", datum.binding.editTextLongitudeShiftValue.text.toString())
        assertEquals("1.5", datum.binding.editTextAltitudeShiftValue.text.toString())
        assertEquals("Site A", datum.binding.profileName.text.toString())
    }
}
