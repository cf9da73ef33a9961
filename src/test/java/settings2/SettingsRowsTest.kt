/*
 * Drives the settings home screen under Robolectric by clicking its rows and checking what the app
 * starts, shows or pushes as a result. Each test builds a dashboard connected to a simulated
 * receiver through settingsHome. It reads outgoing activity intents through started(), which
 * drains Robolectric's queue of started activities, so a call just before the action under test
 * throws away intents left over from setup. shown() resolves the visible page, whether the nav
 * host holds it directly or the settings home holds it in its detail pane on wide layouts.
 */
package settings2

import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Looper
import android.os.Process
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import app.dialog3.SelectItemDialog
import app.mocklocation.MockLocationDialog
import com.belredor.eostoolspro.AppHost
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.stubs.SimulatedGnssReceiver
import com.belredor.eostoolspro.ui.MainActivity
import com.belredor.eostoolspro.ui.config.altitude.AltitudeConfigFragment
import com.belredor.eostoolspro.ui.config.zalbelor.ZalbeLorFragment
import com.belredor.eostoolspro.ui.settings.SettingHomeFragment
import com.belredor.eostoolspro.ui.settings.SettingsConfigContainerActivity
import com.belredor.eostoolspro.ui.settings.about.AboutFragment
import com.belredor.eostoolspro.ui.settings.about.AboutWebViewFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * Settings home rows reached from the dashboard's toolbar settings item (GIS app
 * auto-launch, replace device location, picture-in-picture, About), and the config container activity.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsRowsTest {
    /**
     * JUnit makes a new instance for every test, so each test gets its own simulated receiver with
     * default values.
     */
    private val receiver = SimulatedGnssReceiver()
    /**
     * A getter, so each use asks Robolectric for the current application instead of keeping one
     * from construction time.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = AppHost.reset()

    /** The activities the app asked for since the last look. */
    private fun started(): List<Intent> = generateSequence { shadowOf(app).nextStartedActivity }.toList()

    /**
     * Callers destructure the pair and drop the activity when they only need the home fragment.
     */
    private fun settingsHome(): Pair<MainActivity, SettingHomeFragment> {
        val main = AppHost.connect(receiver)
        return main to AppHost.openSettings(main)
    }

    /** The screen the main nav host shows, or the detail pane's page when the settings home shows one. */
    private fun shown(main: MainActivity): Fragment {
        // The last fragment in the nav host's child manager is taken as the current screen.
        val screen = (main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.fragments.last()
        // On a settings home with a filled detail_container, the page inside the pane wins.
        // Otherwise, on a narrow layout or when another screen is on top, the screen itself is
        // returned. On w960dp, for example, the About page lives in the pane, so this yields
        // AboutFragment and not SettingHomeFragment.
        return (screen as? SettingHomeFragment)?.childFragmentManager?.findFragmentById(R.id.detail_container) ?: screen
    }

    @Test
    fun choosingAGisAppThatIsNotInstalledOffersItsStorePage() {
        val (_, home) = settingsHome()
        home.binding.content.esriAppAction.performClick()
        AppHost.idle(300)
        // The picker is looked up by tag in the home's child fragment manager, and its dialog is
        // cast to AlertDialog to reach the list view.
        val picker = (home.childFragmentManager.findFragmentByTag("SelectItemDialog") as SelectItemDialog).dialog as AlertDialog
        shadowOf(picker.listView).clickFirstItemContainingText("Collector")
        // A list click alone only marks the item; the choice is applied by the positive button.
        picker.findViewById<View>(R.id.custom_dialog_choice_selection_positive_btn)!!.performClick()
        AppHost.idle(300)
        assertEquals("Collector", home.binding.content.esriAppDescription.text.toString())
        // Drains any activity starts from the selection, so that single() below sees only what the
        // install prompt starts.
        started()

        home.binding.content.autoLaunchEsriAppAction.performClick()
        AppHost.idle(300)
        // The app is not registered with Robolectric's package manager, so the switch stays off
        // and a prompt is shown instead.
        assertFalse(home.binding.content.autoLaunchEsriSwitch.isChecked)
        val prompt = ShadowDialog.getLatestDialog() as AlertDialog
        // The expected message is the string resource formatted with the chosen app's name.
        assertEquals(app.getString(R.string.do_you_want_to_install_esri).format("Collector"),
            prompt.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppHost.idle(300)
        // single() fails if the prompt started no activity or more than one.
        val store = started().single()
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals(Uri.parse("market://details?id=com.esri.collector"), store.data)
    }

    @Test
    fun replaceDeviceLocationAsksForMockLocationsThenPushesTheReceiversFixToTheGpsTestProvider() {
        // The AppOpsManager shadow lets the test set the mock-location mode that the app will
        // read.
        val appOps = shadowOf(app.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager)
        // Starts out denied, so the first tap takes the settings route.
        appOps.setMode(AppOpsManager.OPSTR_MOCK_LOCATION, Process.myUid(), app.packageName, AppOpsManager.MODE_ERRORED)
        val (_, home) = settingsHome()
        // Every location delivered for GPS_PROVIDER on the main looper is collected here, which is
        // where the app's pushes to the test provider show up.
        val locations = mutableListOf<Location>()
        (app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
            .requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f, { locations += it }, Looper.getMainLooper())
        started()

        // not allowed yet: the switch asks to pick this app as the mock location app in the system settings
        home.binding.content.mockLocationAction.performClick()
        AppHost.idle(300)
        val dialog = home.childFragmentManager.findFragmentByTag("MockLocationDialog") as MockLocationDialog
        dialog.requireView().findViewById<View>(R.id.genericDialogGotoAction).performClick()
        // Exactly one activity starts, the general system settings screen.
        assertEquals(listOf(Settings.ACTION_SETTINGS), started().map { it.action })
        // Idling 1.5 s while denied shows that the switch stays off and no location is pushed.
        AppHost.idle(1500)
        assertEquals(false, home.binding.content.mockLocationSwitch.isChecked)
        assertEquals(emptyList<Location>(), locations)

        // allowed there: the switch turns on and each fix goes to the GPS test provider
        receiver.speedKnots = 4.0
        appOps.setMode(AppOpsManager.OPSTR_MOCK_LOCATION, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        home.binding.content.mockLocationAction.performClick()
        // the next fix sets the test provider up again, the one after is pushed (one per second)
        AppHost.idle(3500)
        assertTrue(home.binding.content.mockLocationSwitch.isChecked)
        // The newest location is taken because earlier deliveries may come from the provider setup
        // step.
        val fix = locations.last()
        assertEquals(45.5, fix.latitude, 1e-7)
        assertEquals(-73.5, fix.longitude, 1e-7)
        // the shown height, not the receiver's MSL: ellipsoidal (the default reference) = 100 m + geoid separation -32 m;
        // accuracy = HRMS
        assertEquals(68.0, fix.altitude, 1e-3)
        assertEquals(0.5f, fix.accuracy, 1e-4f)
        // 4 knots = 2.058 m/s
        assertEquals(2.058f, fix.speed, 1e-3f)
    }

    @Test
    fun pictureInPictureRowOpensTheAppDetailsSettings() {
        val (_, home) = settingsHome()
        // Drains intents from setup so that single() sees only the row's start.
        started()
        home.binding.content.appPermissionsAction.performClick()
        val intent = started().single()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.action)
        // The data URI names this app's own package, in the "package:" scheme.
        assertEquals(Uri.parse("package:" + app.packageName), intent.data)
    }

    @Test
    fun aboutLinkOpensItsPageInTheInAppWebView() {
        val (main, home) = settingsHome()
        home.binding.content.aboutAction.performClick()
        AppHost.idle(300)
        val about = shown(main) as AboutFragment
        about.requireView().findViewById<View>(R.id.fragment_about_btn_privacy).performClick()
        AppHost.idle(300)
        val page = shown(main) as AboutWebViewFragment
        // The ShadowWebView records the last URL passed to loadUrl.
        assertEquals(app.getString(R.string.privacy_link), shadowOf(page.webView!!).lastLoadedUrl)
    }

    @Test
    @Config(qualifiers = "w960dp-h600dp")
    fun aboutLinkFromTheDetailPaneOpensItsPageInTheInAppWebView() {
        val (main, home) = settingsHome()
        // Confirms the pane layout is in effect before relying on it.
        assertTrue(home.binding.slidingPanel.isOpen)
        home.binding.content.aboutAction.performClick()
        AppHost.idle(300)
        val about = shown(main) as AboutFragment
        about.requireView().findViewById<View>(R.id.fragment_about_btn_knowledge_base).performClick()
        AppHost.idle(300)
        val page = shown(main) as AboutWebViewFragment
        assertEquals(app.getString(R.string.knowledge_base_link), shadowOf(page.webView!!).lastLoadedUrl)
    }

    @Test
    fun configContainerOpensTheDatumShiftAndAltitudePages() {
        // Each call builds a fresh container activity with the given "mode" extra. setup() takes
        // it through create, start and resume, and then the fragment placed in fragmentContainer
        // is returned.
        fun open(mode: String): Fragment {
            // as the settings screen starts it
            val intent = Intent(app, SettingsConfigContainerActivity::class.java).putExtra("mode", mode)
            // The cast reaches supportFragmentManager.
            val activity = Robolectric.buildActivity(SettingsConfigContainerActivity::class.java, intent).setup().get() as FragmentActivity
            AppHost.idle(300)
            return activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!
        }
        assertTrue(open("DATUM_SHIFT") is ZalbeLorFragment)
        assertTrue(open("ALTITUDE") is AltitudeConfigFragment)
    }
}
