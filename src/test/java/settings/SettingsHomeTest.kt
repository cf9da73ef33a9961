package settings

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.belredor.eostoolspro.AppHost
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.stubs.SimulatedGnssReceiver
import com.belredor.eostoolspro.ui.MainActivity
import com.belredor.eostoolspro.ui.config.zalbelor.ZalbeLorFragment
import com.belredor.eostoolspro.ui.gallenor.ConnectionWizardActivity
import com.belredor.eostoolspro.ui.home.HomeFragment
import com.belredor.eostoolspro.ui.offset.LaserOffsetActivity
import com.belredor.eostoolspro.ui.settings.SettingHomeFragment
import com.belredor.eostoolspro.ui.settings.SettingsConfigContainerActivity
import com.belredor.eostoolspro.ui.settings.zalbelor.DatumFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The settings home's rows and its flag-gated datum-shift row; its alarms row: notification/AlarmsTest. */
@RunWith(RobolectricTestRunner::class)
class SettingsHomeTest {
    private val receiver = SimulatedGnssReceiver()

    @After
    fun tearDown() = AppHost.reset()

    /** The screen the dashboard's navigation host shows. */
    private fun shown(main: MainActivity): Fragment =
        (main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).childFragmentManager.fragments.last()

    /** Taps a settings row, or a choice on the screen it opened, and lets the app run. */
    private fun tap(row: View) {
        row.performClick()
        AppHost.idle(500)
    }

    /** Back to the dashboard's Status screen, then its Position tab after the next fix. */
    private fun positionTab(main: MainActivity): View {
        while (shown(main) !is HomeFragment) {
            main.onBackPressed()
            AppHost.idle(300)
        }
        main.findViewById<TabLayout>(R.id.tabs).getTabAt(0)!!.select()
        AppHost.idle(1500)
        return main.supportFragmentManager.findFragmentByTag("f0")!!.requireView()
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** A tap on a Compose button: a finger down and up at its centre. */
    private fun press(button: View) {
        val t = SystemClock.uptimeMillis()
        val x = button.width / 2f
        val y = button.height / 2f
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        AppHost.idle(300)
    }

    private fun dialog(home: SettingHomeFragment, tag: String): Dialog =
        (home.childFragmentManager.findFragmentByTag(tag) as DialogFragment).requireDialog()

    @Test
    fun homeListsTheReceiverNameAndSerial() {
        val home = AppHost.openSettings(AppHost.connect(receiver))
        AppHost.idle(1500)
        assertEquals("Arrow Gold 1234", home.binding.content.receiverNameText.text.toString())
        assertEquals("123456", home.binding.content.serialNumberText.text.toString())
        assertEquals("ON", home.binding.content.connectionStatusText.text.toString())
    }

    @Test
    fun aDroppedReceiverLinkLeavesTheReceiverNameEmpty() {
        val home = AppHost.openSettings(AppHost.connect(receiver))
        receiver.disconnect()
        // ~3 s without bytes ends the reader, and the link is no longer up
        AppHost.idle(5000)
        assertEquals("OFF", home.binding.content.connectionStatusText.text.toString())
        assertEquals("", home.binding.content.receiverNameText.text.toString())
    }

    @Test
    fun imperialUnitsShowTheHeightInFeet() {
        val main = AppHost.connect(receiver)
        assertEquals("68.000 m", positionTab(main).text(R.id.heightCellContent))
        tap(AppHost.openSettings(main).binding.content.unitsAction)
        tap(shown(main).requireView().findViewById(R.id.unitOfMeasurementFragmentContainerImperialChoiceAction))
        // 68 m ellipsoidal height (100 m above sea level, geoid separation -32 m), at the app's 3.2808 ft/m
        assertEquals("223.094 ft", positionTab(main).text(R.id.heightCellContent))
    }

    @Test
    fun dmsFormatShowsThePositionInDegreesMinutesSeconds() {
        val main = AppHost.connect(receiver)
        tap(AppHost.openSettings(main).binding.content.coordinatesFormatAction)
        tap(shown(main).requireView().findViewById(R.id.projectionFragmentContainerDDMMSSsssAction))
        val page = positionTab(main)
        assertEquals("45° 30' 00.000\"", page.text(R.id.latitudeCellContent))
        assertEquals("-73° 30' 00.000\"", page.text(R.id.longitudeCellContent))
    }

    /** Settings home → Language → the choice at [position] → OK; gives back the wizard the app restarts with. */
    private fun pickLanguage(main: MainActivity, position: Int): Activity {
        val home = AppHost.openSettings(main)
        tap(home.binding.content.languagesAction)
        val languages = dialog(home, "SelectItemDialog") as AlertDialog
        languages.listView.performItemClick(languages.listView.getChildAt(position), position, position.toLong())
        tap(languages.findViewById(R.id.custom_dialog_choice_selection_positive_btn)!!)
        assertTrue(main.isFinishing)
        val restarted = AppHost.next(main)!!
        assertTrue(restarted is ConnectionWizardActivity)
        AppHost.idle(500)
        return restarted
    }

    /**
     * The wizard's search button, the dashboard's tabs and the app's other screens follow the chosen language, Settings
     * can be visited again, and English brings them back.
     */
    @Test
    fun frenchRestartsTheUiInFrench() {
        val french = pickLanguage(AppHost.connect(receiver), 1)
        assertEquals("fr", french.resources.configuration.locales[0].language)
        assertEquals("Rechercher", french.findViewById<TextView>(R.id.searchDeviceAction).text.toString())
        val main = AppHost.dashboard(french)
        assertEquals("État", statusTab(main))
        assertEquals("Carte", main.findViewById<TabLayout>(R.id.tabs).getTabAt(3)!!.text.toString())
        // the language change is not delivered again to the next settings screen
        val home = AppHost.openSettings(main)
        AppHost.idle(1500)
        assertFalse(main.isFinishing)
        assertEquals("ACTIVÉ", home.binding.content.connectionStatusText.text.toString())
        main.onBackPressed()
        AppHost.idle(300)
        val app = main.application
        val offset = Robolectric.buildActivity(LaserOffsetActivity::class.java, Intent(app, LaserOffsetActivity::class.java)).setup().get()
        assertEquals("Langue", offset.getString(R.string.language_label))
        val container = Robolectric.buildActivity(SettingsConfigContainerActivity::class.java,
            Intent(app, SettingsConfigContainerActivity::class.java).putExtra("mode", "DATUM_SHIFT")).setup().get()
        assertEquals("Décalage de datum", container.supportActionBar!!.title.toString())
        val english = pickLanguage(main, 0)
        assertEquals("Search", english.findViewById<TextView>(R.id.searchDeviceAction).text.toString())
        assertEquals("Status", statusTab(AppHost.dashboard(english)))
    }

    private fun statusTab(main: MainActivity) =
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationBar).menu.findItem(R.id.navigation_status).title.toString()

    @Test
    fun antennaHeightLowersTheShownHeight() {
        val main = AppHost.connect(receiver)
        assertEquals("68.000 m", positionTab(main).text(R.id.heightCellContent))
        val home = AppHost.openSettings(main)
        tap(home.binding.content.antennaHeightAction)
        val heightDialog = dialog(home, "DialogAntennaHeight")
        val field = heightDialog.findViewById<EditText>(R.id.dialog_antenna_height_et_antenna_height)
        val error = heightDialog.findViewById<TextView>(R.id.dialog_tv_err)
        // an empty value gets the dialog's own answer and the dialog stays
        field.setText("")
        press(heightDialog.findViewById(R.id.dialog_antenna_height_positive_btn))
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals(main.getString(R.string.this_field_is_required), error.text.toString())
        assertTrue(heightDialog.isShowing)
        field.setText("1.5")
        press(heightDialog.findViewById(R.id.dialog_antenna_height_positive_btn))
        assertFalse(heightDialog.isShowing)
        assertEquals("66.500 m", positionTab(main).text(R.id.heightCellContent))
    }

    /** The datum-shift row tells whether a shift is applied: on after one is applied, off again after a zero shift. */
    @Test
    fun datumShiftRowShowsWhetherAShiftIsApplied() {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("datum_shift_feature" to true))
        val main = AppHost.connect(receiver)
        assertEquals("OFF", AppHost.openSettings(main).binding.content.zalbeLorDescription.text.toString())
        for ((shift, row) in listOf("1" to "ON", "0" to "OFF")) {
            tap((shown(main) as SettingHomeFragment).binding.content.openZalbeLorAction)
            val datum = shown(main) as DatumFragment
            datum.binding.editTextLatitudeShiftValue.setText(shift)
            tap(datum.binding.zalbeLorFragmentBtnApplyShift)
            main.onBackPressed()
            AppHost.idle(500)
            assertEquals(row, (shown(main) as SettingHomeFragment).binding.content.zalbeLorDescription.text.toString())
        }
    }

    /** The row stays; the flag picks its screen: the from/to datum screen when off, the datum-shift screen when on. */
    @Test
    fun datumShiftRowFollowsTheRemoteFlag() {
        val main = AppHost.connect(receiver)
        tap(AppHost.openSettings(main).binding.content.openZalbeLorAction)
        assertTrue(shown(main).toString(), shown(main) is ZalbeLorFragment)
        main.onBackPressed()
        AppHost.idle(300)
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("datum_shift_feature" to true))
        tap((shown(main) as SettingHomeFragment).binding.content.openZalbeLorAction)
        assertTrue(shown(main).toString(), shown(main) is DatumFragment)
    }
}
