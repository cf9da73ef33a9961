/*
 * Drives the TCP servers settings screen through the UI, from the settings home row to the NMEA
 * and raw-data port editors. tcpScreen hosts the NMEA server service and connects a simulated
 * receiver before opening settings and tapping the row. openTcp can be called again after
 * returning to the home. Port dialogs are found by the tag "DialogPortTCPServers" in the screen's
 * child fragment manager. Each test types a free port taken from the operating system, so the
 * app's server can bind it.
 */
package settings2

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import app.dialog3.InputValueDialog
import app.dialog3.TcpPortDialog
import app.tcp.settings.TcpServerSettingsRepository
import com.belredor.eostoolspro.AppHost
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.service.settings.tcpserver.TcpCommunicationServiceImpl
import com.belredor.eostoolspro.stubs.SimulatedGnssReceiver
import com.belredor.eostoolspro.ui.MainActivity
import com.belredor.eostoolspro.ui.settings.SettingHomeFragment
import com.belredor.eostoolspro.ui.settings.tcpserver.TCPServersFragment
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.ServerSocket
import java.net.Socket

/** The TCP servers screen from the settings home row (NMEA port edit, raw-data row behind its flag). */
@RunWith(RobolectricTestRunner::class)
class TcpServersScreenTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * ServerSocket(0) binds a port chosen by the operating system, and use closes it again, so the
     * number is free for the app to bind moments later.
     */
    private val port = ServerSocket(0).use { it.localPort }

    @After
    fun tearDown() = AppHost.reset()

    /** Dashboard → toolbar settings → TCP servers row; the main activity and the screen shown. */
    private fun tcpScreen(): Pair<MainActivity, TCPServersFragment> {
        AppHost.hostService(TcpCommunicationServiceImpl::class.java)
        val main = AppHost.connect(SimulatedGnssReceiver())
        AppHost.openSettings(main)
        return main to openTcp(main)
    }

    /** Taps the settings home's TCP servers row; the screen shown (in the detail pane when the home shows one). */
    private fun openTcp(main: MainActivity): TCPServersFragment {
        // The cast fails if the nav host's top fragment is not the settings home, so callers go
        // back first when another screen is on top.
        val home = (main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.fragments.last() as SettingHomeFragment
        home.binding.content.tcpServerAction.performClick()
        AppHost.idle(300)
        return shownTcp(main)
    }

    /** The TCP servers screen shown, in the settings home's detail pane when it has one. */
    private fun shownTcp(main: MainActivity): TCPServersFragment {
        val shown = (main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.fragments.last()
        // On a narrow layout there is no detail_container, and the top fragment itself must be the
        // TCP screen; any other fragment fails the cast.
        return (shown.childFragmentManager.findFragmentById(R.id.detail_container) ?: shown) as TCPServersFragment
    }

    /**
     * This is a nullable cast, so it yields null when no dialog with that tag is attached, which
     * the running-server check relies on.
     */
    private fun portDialog(screen: TCPServersFragment) =
        screen.childFragmentManager.findFragmentByTag("DialogPortTCPServers") as InputValueDialog?

    /** Texts shown anywhere in [view]'s tree. */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun nmeaPortChangeIsKeptWhileStoppedAndRefusedWhileRunning() {
        val (main, screen) = tcpScreen()
        // The port row shows 3967 before any change.
        assertEquals("3967", screen.binding.autoGenTcpServerPortTextView.text.toString())
        screen.binding.tcpServersFragmentNmeaContainerPortAction.performClick()
        AppHost.idle(300)
        val dialog = portDialog(screen)!!.requireView()
        dialog.findViewById<EditText>(R.id.editText).setText(port.toString())
        dialog.findViewById<View>(R.id.okActionTextView).performClick()
        AppHost.idle(300)
        // The switch is tapped only after the new port is confirmed, so the server starts on that
        // port.
        screen.binding.tcpServersFragmentNmeaContainerSwitchTcpServerAction.performClick()
        AppHost.idle(1000)

        assertTrue(screen.binding.autoGenTcpServerSwitch.isChecked)
        assertEquals(port.toString(), screen.binding.autoGenTcpServerPortTextView.text.toString())
        // The Socket constructor connects and throws if nothing listens, so this proves the server
        // bound the new port.
        Socket("127.0.0.1", port).close()
        // The port is also stored in the settings repository taken from Koin.
        assertEquals(port, get<TcpServerSettingsRepository>(TcpServerSettingsRepository::class.java).get().port)

        // running: the port row refuses with the screen's warning and opens no dialog
        screen.binding.tcpServersFragmentNmeaContainerPortAction.performClick()
        AppHost.idle(300)
        // null here means the tap on the port row opened no dialog.
        assertNull(portDialog(screen))
        // The whole window is searched, because the warning is not looked up in the screen's own
        // views.
        assertTrue(texts(main.window.decorView).contains(app.getString(R.string.active_tcp_server_warning_message)))
    }

    @Test
    fun portThatIsNoNumberGetsTheDialogsError() {
        val (_, screen) = tcpScreen()
        screen.binding.tcpServersFragmentNmeaContainerPortAction.performClick()
        AppHost.idle(300)
        val dialog = portDialog(screen)!!.requireView()
        // the field takes digits only, so letters leave it empty
        dialog.findViewById<EditText>(R.id.editText).setText("port")
        dialog.findViewById<View>(R.id.okActionTextView).performClick()
        AppHost.idle(300)
        // The error appears on the surrounding TextInputLayout, not on the EditText.
        assertEquals(app.getString(R.string.empty_input_text), dialog.findViewById<TextInputLayout>(R.id.textInputContainer).error.toString())
        // The dialog stays open after the refused input.
        assertTrue(portDialog(screen)!!.isAdded)
        // The server switch stays off.
        assertFalse(screen.binding.autoGenTcpServerSwitch.isChecked)
    }

    @Test
    fun rawDataRowShowsOnlyWithItsRemoteFlag() {
        val (main, flagOff) = tcpScreen()
        // With no remote flag set, both the raw-data row and its label are gone.
        assertEquals(View.GONE, flagOff.binding.cslFragmentTcpServersRawDataContainer.visibility)
        assertEquals(View.GONE, flagOff.binding.tcpServersFragmentTvRawDataLabel.visibility)
        // Going back puts the settings home on top again, which openTcp needs before it can find
        // it.
        main.onBackPressed()
        AppHost.idle(300)

        // Sets the flag as a Remote Config default before the screen opens again.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("raw_data_feature" to true))
        // A new screen instance is opened after the flag change and shows the raw-data row.
        val flagOn = openTcp(main)
        assertEquals(View.VISIBLE, flagOn.binding.cslFragmentTcpServersRawDataContainer.visibility)
        assertEquals(View.VISIBLE, flagOn.binding.tcpServersFragmentTvRawDataLabel.visibility)
    }

    @Test
    fun rawDataPortDialogComesBackAfterRecreationAndSetsThePort() {
        // The flag is set before the screen opens, so the raw-data port row exists to be tapped.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("raw_data_feature" to true))
        val (main, screen) = tcpScreen()
        screen.binding.tcpServersFragmentRawDataContainerPortAction.performClick()
        AppHost.idle(300)
        // the phone is turned while the dialog is open
        val restored = shownTcp(AppHost.turn(main))
        // After recreation the fragment manager restores the dialog under the same tag. Here it is
        // a TcpPortDialog, whose input and button ids differ from the NMEA dialog's.
        val dialog = (restored.childFragmentManager.findFragmentByTag("DialogPortTCPServers") as TcpPortDialog).requireDialog()
        dialog.findViewById<EditText>(R.id.dialog_tcp_servers_port_input).setText(port.toString())
        dialog.findViewById<View>(R.id.dialog_tcp_servers_btn_positive).performClick()
        AppHost.idle(300)
        assertEquals(port.toString(), restored.binding.tcpServersFragmentTvRawDataPortLabel.text.toString())
    }
}
