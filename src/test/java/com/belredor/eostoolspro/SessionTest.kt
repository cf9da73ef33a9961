package com.belredor.eostoolspro

import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import app.tcp.settings.TcpServerSettingsRepository
import com.belredor.eostoolspro.bluetooth.TruPulseBluetoothDataReadingService
import com.belredor.eostoolspro.service.settings.tcpserver.TcpCommunicationServiceImpl
import com.belredor.eostoolspro.stubs.SimulatedBluetooth
import com.belredor.eostoolspro.stubs.SimulatedGnssReceiver
import com.belredor.eostoolspro.stubs.SimulatedLaser
import com.belredor.eostoolspro.ui.gallenor.ConnectionWizardActivity
import com.belredor.eostoolspro.ui.offset.LaserOffsetActivity
import com.belredor.model.tcpserver.TcpServerSettingsConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.net.ConnectException
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.atomic.AtomicBoolean

/** What goes on around a session, from the app's start with the simulated devices. */
@RunWith(RobolectricTestRunner::class)
class SessionTest {
    private val receiver = SimulatedGnssReceiver()

    @After
    fun tearDown() = AppHost.reset()

    /** Lets the app run (up to [seconds]) until [done] holds. */
    private fun idleUntil(seconds: Int, done: () -> Boolean) {
        repeat(seconds * 2) { if (done()) return; AppHost.idle(500) }
    }

    @Test
    fun nmeaServerStartsWithTheSessionAndStopsWhenTheReceiverGoesAway() {
        val port = ServerSocket(0).use { it.localPort }
        get<TcpServerSettingsRepository>(TcpServerSettingsRepository::class.java)
            .persistSettings(TcpServerSettingsConfig(true, "", port))
        AppHost.connect(receiver, TcpCommunicationServiceImpl::class.java)

        val received = ByteArrayOutputStream()
        val ended = AtomicBoolean(false)
        val client = Socket("127.0.0.1", port)
        Thread {
            val buffer = ByteArray(4096)
            while (true) {
                val n = try { client.getInputStream().read(buffer) } catch (_: Exception) { -1 }
                if (n < 0) break
                synchronized(received) { received.write(buffer, 0, n) }
            }
            ended.set(true)
        }.apply { isDaemon = true }.start()
        idleUntil(10) { synchronized(received) { received.toString() }.contains("\$GPGGA") }
        assertTrue(synchronized(received) { received.toString() }.contains("\$GPGGA"))

        // the receiver is switched off: Android reports its link gone
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED)
            .putExtra(BluetoothDevice.EXTRA_DEVICE, SimulatedBluetooth.bond(receiver)))
        // the server's service stops itself once the session ends; Android then ends it
        val refused = { runCatching { Socket("127.0.0.1", port).close() }.exceptionOrNull() is ConnectException }
        idleUntil(10) { AppHost.endSelfStopped(); ended.get() && refused() }
        assertTrue(ended.get())
        assertTrue(refused())
        client.close()
    }

    @Test
    fun leavingTheDashboardShowsTheMiniStatus() {
        val main = AppHost.connect(receiver)
        shadowOf(main.packageManager).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true)
        // the user presses Home: Android tells the activity, which asks for picture-in-picture
        InstrumentationRegistry.getInstrumentation().callActivityOnUserLeaving(main)
        assertTrue(main.isInPictureInPictureMode)
        // then Android reports the mode change once the window is small
        main.onPictureInPictureModeChanged(true, main.resources.configuration)
        AppHost.idle(1500)

        assertEquals(View.VISIBLE, main.binding.clsPipContainer.root.visibility)
        assertEquals(View.GONE, main.binding.navHostFragment.visibility)
        val pip = main.binding.content
        // HRMS from GST: sqrt(0.3² + 0.4²); differential age from GGA; 8 satellites flagged used in GSA
        assertEquals("0.5 m", pip.hrmsLabel.text.toString())
        assertEquals("3.0 sec", pip.ageLabel.text.toString())
        assertEquals(receiver.satellites.count { it.used }.toString(), pip.satsLabel.text.toString())
        assertEquals(main.getString(R.string.h_rms_header), main.binding.clsPipContainer.pipDetailsTitle2.text.toString())
        assertEquals(receiver.batteryPercent, pip.statusBar.batteryView.batteryLevel)
    }

    @Test
    fun brokenReceiverStreamIsReconnectedAndDataFlowsAgain() {
        val main = AppHost.connect(receiver)
        assertEquals("0.5", main.binding.statusBar.hrmsValue.text.toString())

        // the SPP stream ends without an ACL disconnect; the receiver's next fixes are worse
        receiver.disconnect()
        receiver.sigmaLatitude = 0.6
        receiver.sigmaLongitude = 0.8
        // ~3 s without bytes ends the reader; the reconnect policy opens a new socket 15 s later
        idleUntil(45) { main.binding.statusBar.hrmsValue.text.toString() == "1.0" }
        assertEquals(2, receiver.connections)
        assertEquals("1.0", main.binding.statusBar.hrmsValue.text.toString())
    }

    @Test
    fun laserGoneForGoodShowsTheLostConnectionToast() {
        val app = RuntimeEnvironment.getApplication()
        val laser = SimulatedLaser()
        // the GIS app starts the offset screen; with no receiver connected it asks the wizard first
        val offset = AppHost.startLaserOffset(receiver, laser)
        assertEquals(R.id.laserOffsetSelectMeasurementFragment, navHost(offset).navController.currentDestination?.id)

        // the laser's stream ends and it stays out of reach: two retries (15 s, then 30 s) fail
        laser.reachable = false
        laser.disconnect()
        val lost = app.getString(R.string.tru_pulse_device_connection_lost)
        idleUntil(90) { ShadowToast.showedToast(lost) }
        assertTrue(ShadowToast.showedToast(lost))
    }

    private fun navHost(activity: FragmentActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.laser_offset_navigation) as NavHostFragment

    private fun screen(activity: FragmentActivity) = navHost(activity).childFragmentManager.fragments.last()

}
