/*
 * Checks the path from the launcher through the connection wizard to the dashboard, using AppHost
 * to grant permissions, launch, connect the simulated receiver and advance time. Screens are read
 * as the last child of the navigation host. The service-mode dialog is read as the last
 * BackDoorPermissionDialog child of that screen. Launches and hand-offs are checked through the
 * intents Robolectric records as started by an activity.
 */
package com.belredor.eostoolspro

import android.bluetooth.BluetoothDevice
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import app.closeapp.CloseAppDialog
import app.service.ReadingController
import com.belredor.eostoolspro.stubs.SimulatedBluetooth
import com.belredor.eostoolspro.stubs.SimulatedGnssReceiver
import com.belredor.eostoolspro.ui.gallenor.WarningNoDeviceFragment
import ntrip.ConnectionState
import android.widget.EditText
import android.widget.TextView
import app.gallenor.BackDoorPermissionDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.belredor.eostoolspro.ui.MainActivity
import com.belredor.eostoolspro.ui.gallenor.ConnectionWizardActivity

/** The start through the wizard to the dashboard, with the simulated receiver. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val receiver = SimulatedGnssReceiver()

    @After
    fun tearDown() = AppHost.reset()

    /**
     * The cast throws if R.id.nav_host_fragment holds another fragment type, and last() throws
     * NoSuchElementException while the host has no children.
     */
    private fun currentScreen(activity: FragmentActivity) =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.fragments.last()

    private fun connect() = AppHost.connect(receiver)

    /**
     * last() throws NoSuchElementException if the dialog is not attached, so callers idle before
     * using it.
     */
    private fun dialogOf(wizard: FragmentActivity) =
        currentScreen(wizard).childFragmentManager.fragments.filterIsInstance<BackDoorPermissionDialog>().last()

    @Test
    fun withoutBondedReceiverTheWizardWarns() {
        AppHost.grantPermissions()
        val wizard = AppHost.launch() as FragmentActivity
        AppHost.idle(1000)
        assertTrue(currentScreen(wizard) is WarningNoDeviceFragment)
    }

    @Test
    fun dashboardShowsWhatTheReceiverSends() {
        val main = connect()
        // HRMS from GST: sqrt(0.3² + 0.4²)
        assertEquals("0.5", main.binding.statusBar.hrmsValue.text.toString())
        assertEquals(receiver.batteryPercent, main.binding.statusBar.batteryView.batteryLevel)
        // The receiver's recorded commands must include this string, which shows that the app sent
        // it while connecting.
        assertTrue(receiver.commands.contains("JASC,PSAT,RTKSTAT,1"))
        // the toolbar's Bluetooth icon shows the live link
        assertEquals(R.drawable.ic_bluetooth_blue, shadowOf(main.binding.statusBar.bluetoothIcon.drawable).createdFromResId)
    }

    @Test
    fun backTwiceOnHomeAsksToClose() {
        val main = connect()
        // The close dialog is looked up by its fragment tag only after the second press.
        main.onBackPressed()
        main.onBackPressed()
        AppHost.idle(200)
        assertTrue(main.supportFragmentManager.findFragmentByTag("CloseApplicationDialog") is CloseAppDialog)
    }

    @Test
    fun receiverLinkDroppedStopsTheSession() {
        val main = connect()
        val states = mutableListOf<ConnectionState?>()
        // observeForever has no lifecycle owner to pause it, so every state the controller posts
        // during the disconnect is collected.
        get<ReadingController>(ReadingController::class.java).stateLiveData.observeForever { states += it }
        val device = SimulatedBluetooth.bond(receiver)
        RuntimeEnvironment.getApplication().sendBroadcast(
            Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, device))
        AppHost.idle(1000)
        assertTrue(states.toString(), states.any { it is ConnectionState.Stopped })
        // the dashboard hands over to the wizard, which is not to reconnect by itself
        val wizard = generateSequence { shadowOf(main).nextStartedActivity }.last()
        assertEquals(ConnectionWizardActivity::class.java.name, wizard.component?.className)
        // A default of true makes the check fail when the extra is missing, so the wizard must
        // receive an explicit false.
        assertFalse(wizard.getBooleanExtra("auto_start", true))
    }

    @Test
    fun autoStartConnectsTheLastReceiverOnRelaunch() {
        val main = connect()
        // Turns the auto-start setting on; the Back that follows leaves settings for the
        // dashboard.
        AppHost.openSettings(main).binding.content.autoStartGnssAction.performClick()
        main.onBackPressed()
        AppHost.idle(300)
        // back twice on the dashboard, then close and shut down
        main.onBackPressed()
        main.onBackPressed()
        AppHost.idle(200)
        (main.supportFragmentManager.findFragmentByTag("CloseApplicationDialog") as CloseAppDialog)
            .requireView().findViewById<android.view.View>(R.id.closeAndShutDownAction).performClick()
        AppHost.idle(1000)
        assertTrue(main.isFinishing)

        // started with auto_start=false, the wizard waits for a tap
        val app = RuntimeEnvironment.getApplication()
        // The launch intent carries auto_start=false, so this wizard must not open MainActivity on
        // its own.
        val held = Robolectric.buildActivity(ConnectionWizardActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)!!.putExtra("auto_start", false)).setup().get()
        AppHost.idle(2000)
        assertTrue(generateSequence { shadowOf(held).nextStartedActivity }.none { it.component?.className == MainActivity::class.java.name })
        held.finish()

        // from the launcher it connects the last receiver and opens the dashboard without a tap
        val wizard = AppHost.launch()
        AppHost.idle(2000)
        assertTrue(generateSequence { shadowOf(wizard).nextStartedActivity }.any { it.component?.className == MainActivity::class.java.name })
        // Two connections are expected: the first from connect() and the second from the relaunch,
        // since the held wizard opened none.
        assertEquals(2, receiver.connections)
    }

    @Test
    fun wrongServiceModePasswordShowsTheError() {
        AppHost.grantPermissions()
        val wizard = AppHost.launch() as FragmentActivity
        AppHost.idle(1000)
        wizard.findViewById<android.view.View>(R.id.backDoorModeImage).performClick()
        AppHost.idle(200)
        val dialog = dialogOf(wizard).requireView()
        val password = dialog.findViewById<EditText>(R.id.backDoorPermissionPassword)
        // Any wrong password works here. The checks expect the error text to be set, the field to
        // be cleared and the dialog to stay added.
        password.setText("guess")
        dialog.findViewById<TextView>(R.id.okAction).performClick()
        AppHost.idle(200)
        assertEquals(wizard.getString(R.string.password_is_incorrect_label), password.error?.toString())
        assertEquals("", password.text.toString())
        assertTrue(dialogOf(wizard).isAdded)
    }
}
