package zalbelor

import app.file.FileProviderImpl
import app.profiles.DifferentialProfilesManager
import app.settings.ProfilePreferences
import com.belredor.eostoolspro.ui.differential.profile.DifferentialProfile
import com.belredor.model.differential.DifferentialServerType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

/** Job 38 for differential profiles: an NTRIP profile exported to a file comes back on import. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NtripProfileExportTest {

    @Test
    fun ntripProfileExportedAndImportedAfterClearingKeepsItsFields() {
        val context = RuntimeEnvironment.getApplication()
        val manager = DifferentialProfilesManager(ProfilePreferences(context))
        val saved = DifferentialProfile(
            serverType = DifferentialServerType.NTRIP, ip = "127.0.0.1", port = "2101", login = "user",
            password = "secret", mountpoint = "MOUNT1", autoStart = true, enableHttps = false
        ).apply { name = "Caster" }
        manager.storeProfile(saved, true)

        val content = manager.serializeProfiles(manager.loadProfiles()!!.profiles!!)!!
        val path = FileProviderImpl(context).writeExport(manager.createFileName(), content)!!
        val exported = File(path).readText()
        assertTrue(exported, exported.startsWith("{\"differential\":{\"dip\":[],\"ntrip\":[{"))

        manager.deleteProfile(manager.loadProfiles()!!.profiles!!.single().id)
        assertEquals(0, manager.loadProfiles()!!.profiles!!.size)
        manager.import(exported)
        val back = manager.loadProfiles()!!.profiles!!.single()
        assertEquals("Caster", back.name)
        assertEquals(
            listOf(saved.serverType, saved.ip, saved.port, saved.login, saved.password, saved.mountpoint, saved.autoStart, saved.enableHttps),
            listOf(back.serverType, back.ip, back.port, back.login, back.password, back.mountpoint, back.autoStart, back.enableHttps)
        )
    }
}
