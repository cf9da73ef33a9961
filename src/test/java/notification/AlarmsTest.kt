/*
 * Exercises the alarm feature against a simulated receiver whose fix quality and sigmas the tests
 * set before connecting. Posted alarms are read back as the titles of the notifications on the
 * alarm channel. One test picks the RTK preset through the screens and checks both the stored
 * preferences and the limits shown. Two others save the same preset directly through the view
 * model and check which breaches are notified. The last two shorten the reader's reconnect delay
 * by reflection, make the receiver unreachable, and check that the lost-link alarm follows its
 * switch.
 */
package notification

import alarm.format.AlarmSettings
import alarm.format.defaultProfiles
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import app.alarm.ui.AlarmConfigViewModel
import app.core.ServiceRegistry
import com.belredor.eostoolspro.AppHost
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.bluetooth.ArrowBluetoothDataReadingService
import com.belredor.eostoolspro.connection.service.DataReadingService
import com.belredor.eostoolspro.service.alarm.NotificationService
import com.belredor.eostoolspro.stubs.SimulatedGnssReceiver
import com.belredor.eostoolspro.ui.settings.alarmsandnotification.AlarmsNotificationFragment
import com.belredor.eostoolspro.ui.settings.alarmsandnotification.AlarmsProfileFragment
import app.reconnect.ReconnectPolicy
import androidx.navigation.fragment.NavHostFragment
import com.belredor.eostoolspro.ui.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The RTK preset, threshold breaches and the lost-Bluetooth alarm. */
@RunWith(RobolectricTestRunner::class)
class AlarmsTest {
    /**
     * JUnit builds a new instance for each test, so each test gets a fresh receiver it can set up
     * before connecting.
     */
    private val receiver = SimulatedGnssReceiver()
    /**
     * A getter, so each use reads the current application instead of one captured when the
     * instance was built.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = AppHost.reset()

    /** Titles of the notifications posted on the alarm channel. */
    private fun alarms(): List<String> =
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
            .filter { it.channelId == "eos.alarm.notification" }
            .map { it.extras.getCharSequence(Notification.EXTRA_TITLE).toString() }

    /** The RTK preset chosen while connected, as the alarms screen stores a picked preset, alarms switched on. */
    private fun chooseRtk() {
        // Taken from Koin's global context, so this is the same view model the alarms screen uses.
        val viewModel = GlobalContext.get().get<AlarmConfigViewModel>()
        // Without this, the preset would be saved with alarms off.
        viewModel.alarmsManager.setEnabled(true)
        // Index 3 of the default presets is the RTK preset, the same row the first test taps,
        // whose stored id is RTK_ID.
        viewModel.saveProfile(defaultProfiles(app)[3])
    }

    private fun shown(main: MainActivity) =
        (main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).childFragmentManager.fragments.last()

    @Test
    fun rtkPresetStoresAndShowsItsLimits() {
        // settings home → alarms row → its profile row → the presets
        val main = AppHost.connect(receiver)
        // Each tap is followed by idle time so the navigation commits before the next screen is
        // cast.
        AppHost.openSettings(main).binding.content.alarmsAction.performClick()
        AppHost.idle(500)
        (shown(main) as AlarmsNotificationFragment).binding.alarmProfileAction.performClick()
        AppHost.idle(500)
        // Taps row 3 of the preset list, the RTK preset.
        AppHost.tapRow((shown(main) as AlarmsProfileFragment).binding.profilesRecyclerView, 3)
        AppHost.idle(500)
        // Back leaves the preset list and returns to the alarms screen, which should now show the
        // stored preset.
        main.onBackPressed()
        AppHost.idle(500)
        val alarmsScreen = shown(main) as AlarmsNotificationFragment

        // The stored values carry their units in their names (_3_cm, _7); the screen below shows
        // them as "3 cm" and "7".
        val prefs = ServiceRegistry.getPreferences(app)
        assertEquals("RTK_ID", prefs.getString("alarm_id", null))
        assertEquals("RTK_Fixed", prefs.getString("alarm_DIFFERENTIAL", null))
        assertEquals("_3_cm", prefs.getString("alarm_H_RMS_LIMIT", null))
        assertEquals("_5_cm", prefs.getString("alarm__3D_RMS_LIMIT", null))
        assertEquals("_7", prefs.getString("alarm_NUMBER_OF_SATS", null))
        assertTrue(prefs.getBoolean("alarm_status", false))
        with(alarmsScreen.binding) {
            assertTrue(gnssQualitySwitch.isChecked)
            assertEquals(app.getString(R.string.rtk_fixed_alarm_value), differentialText.text.toString())
            assertEquals("3 cm", hrmsLimitText.text.toString())
            assertEquals("5 cm", threeDRmsLimitText.text.toString())
            // PDOP and differential age are checked only on screen; their preference keys are not
            // read here.
            assertEquals("3", pdopMaskText.text.toString())
            assertEquals("7", numberOfSatsText.text.toString())
            assertEquals("10", differentialAgeText.text.toString())
        }
    }

    @Test
    fun floatFixAboveTheRtkLimitsNotifiesTheBreach() {
        // In NMEA GGA, quality 5 is RTK float and 4 is RTK fixed, so this fix falls short of the
        // preset's RTK_Fixed requirement.
        receiver.fixQuality = 5
        // Sigmas of 0.3 m and 0.4 m are each far above the preset's 3 cm horizontal limit.
        receiver.sigmaLatitude = 0.3
        receiver.sigmaLongitude = 0.4
        // Passing NotificationService also starts that service along with the connection.
        AppHost.connect(receiver, NotificationService::class.java)
        chooseRtk()
        // 1.5 s of simulated time lets fixes arrive and the checks run.
        AppHost.idle(1500)
        val alarms = alarms()
        // The message lists every title posted, so a failure shows what was raised instead.
        assertTrue(alarms.toString(), alarms.contains(app.getString(R.string.alarm_h_rms_limit)))
        assertTrue(alarms.toString(), alarms.contains(app.getString(R.string.alarm_differential)))
    }

    @Test
    fun fixWithinTheRtkLimitsNotifiesNothing() {
        // Fixed RTK, with 1 cm horizontal and 2 cm vertical sigmas, each under the 3 cm and 5 cm
        // limits.
        receiver.fixQuality = 4
        receiver.sigmaLatitude = 0.01
        receiver.sigmaLongitude = 0.01
        receiver.sigmaAltitude = 0.02
        AppHost.connect(receiver, NotificationService::class.java)
        chooseRtk()
        AppHost.idle(1500)
        assertEquals(emptyList<String>(), alarms())
    }

    /** The receiver goes out of reach; the reader's retries (15 s, then 30 s) are shortened to 0.2 s. */
    private fun dropTheLink(lostConnectionAlarm: Boolean): List<String> {
        // The switch is set in the settings before connecting, so the service reads it from the
        // start.
        GlobalContext.get().get<AlarmSettings>().setLostBtConnection(lostConnectionAlarm)
        AppHost.connect(receiver, NotificationService::class.java)
        val reader = AppHost.service(ArrowBluetoothDataReadingService::class.java)
        // reconnectPolicy is declared on DataReadingService, so the field is looked up on that
        // class, not on the reader's own class, and made accessible.
        val policy = DataReadingService::class.java.getDeclaredField("reconnectPolicy").apply { isAccessible = true }
        (policy.get(reader) as ReconnectPolicy).delayMillis = 200
        // Unreachable first, so every reconnect attempt after the disconnect fails.
        receiver.reachable = false
        receiver.disconnect()
        // Six seconds of simulated time covers many 200 ms retries.
        AppHost.idle(6000)
        return alarms()
    }

    @Test
    fun droppedLinkRaisesTheLostBluetoothAlarmWhenItsSwitchIsOn() {
        // The list must hold only the lost-link alarm, so a threshold alarm posted alongside it
        // would also fail.
        assertEquals(listOf(app.getString(R.string.lost_bluetooth_connection_notification_message)), dropTheLink(true))
    }

    @Test
    fun droppedLinkRaisesNothingWhenTheSwitchIsOff() {
        assertEquals(emptyList<String>(), dropTheLink(false))
    }
}
