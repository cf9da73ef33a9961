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
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Jobs 1-7, 45 and 51: the start through the wizard to the dashboard, with the simulated receiver. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val receiver = SimulatedGnssReceiver()

    @After
    fun tearDown() = AppHost.reset()

    private fun currentScreen(activity: FragmentActivity) =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.fragments.last()

    private fun connect() = AppHost.connect(receiver)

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
        assertTrue(receiver.commands.contains("JASC,PSAT,RTKSTAT,1"))
    }

    @Test
    fun backTwiceOnHomeAsksToClose() {
        val main = connect()
        main.onBackPressed()
        main.onBackPressed()
        AppHost.idle(200)
        assertTrue(main.supportFragmentManager.findFragmentByTag("CloseApplicationDialog") is CloseAppDialog)
    }

    @Test
    fun receiverLinkDroppedStopsTheSession() {
        connect()
        val states = mutableListOf<ConnectionState?>()
        get<ReadingController>(ReadingController::class.java).stateLiveData.observeForever { states += it }
        val device = SimulatedBluetooth.bond(receiver)
        RuntimeEnvironment.getApplication().sendBroadcast(
            Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, device))
        AppHost.idle(1000)
        assertTrue(states.toString(), states.any { it is ConnectionState.Stopped })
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
        password.setText("guess")
        dialog.findViewById<TextView>(R.id.okAction).performClick()
        AppHost.idle(200)
        assertEquals(wizard.getString(R.string.password_is_incorrect_label), password.error?.toString())
        assertEquals("", password.text.toString())
        assertTrue(dialogOf(wizard).isAdded)
    }
}
