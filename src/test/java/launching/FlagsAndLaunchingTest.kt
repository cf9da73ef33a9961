/*
 * Tests two ways the settings view model hands off to other apps, on a Robolectric phone whose
 * package manager is filled in by hand. installActivity registers a fake activity and an intent
 * filter, so an intent the code under test builds resolves only if it matches that filter. One
 * test turns on auto-start for a GIS app and checks that connecting a simulated receiver starts
 * that app's launcher activity. The other turns on strict activity checking and checks that the
 * store link opens as an https web page.
 */
package launching

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import app.esri.MapApp
import app.settings.actions.SettingsViewModel
import com.belredor.eostoolspro.AppHost
import com.belredor.eostoolspro.stubs.SimulatedGnssReceiver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The GIS app auto-launch and the store link. */
@RunWith(RobolectricTestRunner::class)
class FlagsAndLaunchingTest {
    /**
     * The Robolectric application; its package manager is the one the app resolves intents
     * against.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * lazy moves the Koin lookup from construction of the test instance to the first use of
     * settings inside a test.
     */
    private val settings by lazy { get<SettingsViewModel>(SettingsViewModel::class.java) }

    /**
     * JUnit runs this after each test, whether it passed or failed.
     */
    @After
    fun tearDown() = AppHost.reset()

    /** An app on the phone that answers [action] (with [scheme], if any), in [category]. */
    private fun installActivity(component: ComponentName, action: String, category: String, scheme: String? = null) {
        // The shadow lets the test add activities that a real device would get by installing
        // packages.
        val packages = shadowOf(app.packageManager)
        // Adds the component only once, so a second call for the same component does not register
        // it twice.
        packages.addActivityIfNotPresent(component)
        packages.addIntentFilterForActivity(component, IntentFilter(action).apply {
            addCategory(category)
            // The scheme is added only when one is given; a launcher filter such as the one in the
            // first test carries no data scheme.
            scheme?.let { addDataScheme(it) }
        })
    }

    @Test
    fun connectingLaunchesTheChosenGisApp() {
        // Without a launcher activity for this package, the app would find nothing to start for
        // the chosen GIS app.
        installActivity(ComponentName("com.esri.survey123", "com.esri.survey123.Main"), Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER)
        settings.setCoordinateType(MapApp.SURVEY123)
        // Auto-start is switched on for the same app that was set as the coordinate type just
        // above.
        settings.setAutoStartGnssWithApp(true, MapApp.SURVEY123)

        AppHost.connect(SimulatedGnssReceiver())
        // Comparing whole lists also fails if any other app was started, or if this one was
        // started twice.
        assertEquals(listOf("com.esri.survey123"), AppHost.otherStarts.map { it.component?.packageName })
    }

    @Test
    fun storeLinkWithoutStoreAppOpensTheWebPage() {
        // With checking on, starting an intent that no registered activity answers throws instead
        // of being recorded, so only an intent the browser's https filter matches can get through.
        shadowOf(app).checkActivities(true)
        installActivity(ComponentName("org.example.browser", "org.example.browser.Browser"), Intent.ACTION_VIEW, Intent.CATEGORY_DEFAULT, "https")
        settings.launchEsriApp(MapApp.FIELD_MAPS)
        // Takes the most recent intent the application started, so only one start is examined.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // The https store page for the package id, which is what remains when no store app is
        // registered.
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.esri.fieldmaps"), intent.data)
    }
}
