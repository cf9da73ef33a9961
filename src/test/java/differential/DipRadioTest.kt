package differential

import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.os.SystemClock
import android.view.View
import android.widget.Button
import android.widget.Chronometer
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.gnss.NetworkCheckTask
import com.belredor.eostoolspro.AppHost
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.service.differential.ntipdip.NtripDipDifferentialConnectionService
import com.belredor.eostoolspro.service.differential.radio.RadioDifferentialConnectionService
import com.belredor.eostoolspro.stubs.DirectIpServer
import com.belredor.eostoolspro.stubs.GeoidFileServer
import com.belredor.eostoolspro.stubs.SimulatedBluetooth
import com.belredor.eostoolspro.stubs.SimulatedGnssReceiver
import com.belredor.eostoolspro.stubs.SimulatedLaser
import com.belredor.eostoolspro.stubs.SimulatedRadio
import com.belredor.eostoolspro.ui.differential.DifferentialFragment
import com.belredor.eostoolspro.ui.differential.dip.DipDifferentialFragment
import com.belredor.eostoolspro.ui.differential.radio.RadioSetupDifferentialFragment
import com.belredor.eostoolspro.ui.differential.radio.RadioStatusDifferentialFragment
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The Differential tab's direct-IP and radio sources feed the simulated receiver until stopped. */
@RunWith(RobolectricTestRunner::class)
class DipRadioTest {
    private val receiver = SimulatedGnssReceiver()
    private val server = DirectIpServer()
    private val radio = SimulatedRadio()
    /** The phone is online: the app's internet probe, which any HTTP answer satisfies, reaches a web server here. */
    private val internet = GeoidFileServer()

    @Before
    fun online() {
        NetworkCheckTask.probeUrl = internet.baseUrl
    }

    @After
    fun tearDown() {
        internet.close()
        server.close()
        AppHost.reset()
    }

    /** Connects, taps the home screen's Differential tab and gives back the tab's screen. */
    private fun differentialTab(): DifferentialFragment {
        val main = AppHost.connect(receiver, NtripDipDifferentialConnectionService::class.java,
            RadioDifferentialConnectionService::class.java)
        main.findViewById<View>(R.id.navigation_differential).performClick()
        AppHost.idle(1000)
        val home = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments.last()
        return home.childFragmentManager.findFragmentById(R.id.nav_home_fragment)!!.childFragmentManager.fragments.last() as DifferentialFragment
    }

    /** Picks source [position] (NTRIP, DIP, RADIO) in the tab's chooser and gives back the screen it opens. */
    private fun choose(tab: DifferentialFragment, position: Int): Fragment {
        tab.requireView().findViewById<Spinner>(R.id.serverTypeSpinner).setSelection(position)
        AppHost.idle(1000)
        return shown(tab)
    }

    private fun shown(tab: DifferentialFragment) = tab.navHostFragment.childFragmentManager.fragments.last()

    /** Types [text] into [field], then lets the app take it in before the next field, as a user's typing does. */
    private fun type(field: EditText, text: String) {
        field.setText(text)
        AppHost.idle(200)
    }

    /** Lets the app run until [done] holds, at most 10 s. */
    private fun waitFor(done: () -> Boolean) {
        repeat(100) { if (done()) return; AppHost.idle(100) }
    }

    /** True when the receiver got nothing more while the app ran one more second. */
    private fun streamEnded(): Boolean {
        val before = receiver.correctionBytes.size
        AppHost.idle(1000)
        return receiver.correctionBytes.size == before
    }

    @Test
    fun directIpForwardsTheServersBytesUntilStopped() {
        val tab = differentialTab()
        val chooser = tab.requireView().findViewById<Spinner>(R.id.serverTypeSpinner)
        val dip = choose(tab, 1) as DipDifferentialFragment
        val view = dip.requireView()
        type(view.findViewById(R.id.ipAddress), server.host)
        type(view.findViewById(R.id.port), server.port.toString())
        view.findViewById<View>(R.id.autoStartStreaming).performClick()
        AppHost.idle(300)
        assertTrue(view.findViewById<SwitchCompat>(R.id.autoStartStreamingSwitch).isChecked)
        val button = view.findViewById<Button>(R.id.connectAction)
        button.performClick()
        waitFor { receiver.correctionBytes.size >= 2 * server.corrections.size }

        assertArrayEquals(server.corrections + server.corrections, receiver.correctionBytes.copyOf(2 * server.corrections.size))
        assertEquals("Stop", button.text.toString())
        assertEquals(View.VISIBLE, view.findViewById<Chronometer>(R.id.timerLabel).visibility)
        // the source cannot be changed while it runs
        assertFalse(chooser.isEnabled)
        button.performClick()
        AppHost.idle(500)
        assertEquals("Start", button.text.toString())
        assertTrue(chooser.isEnabled)
        assertTrue(streamEnded())
    }

    @Test
    fun directIpWithoutPortIsAskedForIt() {
        val view = (choose(differentialTab(), 1) as DipDifferentialFragment).requireView()
        type(view.findViewById(R.id.ipAddress), server.host)
        type(view.findViewById(R.id.port), "")
        view.findViewById<Button>(R.id.connectAction).performClick()
        AppHost.idle(1000)

        assertEquals("This field is required", view.findViewById<EditText>(R.id.port).error.toString())
        assertEquals("Start", view.findViewById<Button>(R.id.connectAction).text.toString())
        assertEquals(0, receiver.correctionBytes.size)
    }

    @Test
    fun radioListsTheRadioAndForwardsItsBytesWithTimerUntilStopped() {
        val tab = differentialTab()
        SimulatedBluetooth.bond(SimulatedLaser())
        SimulatedBluetooth.bond(radio)
        val setup = choose(tab, 2) as RadioSetupDifferentialFragment
        val list = setup.requireView().findViewById<RecyclerView>(R.id.devicesList)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        // the receiver and the laser are left out
        val names = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView?>(R.id.bluetoothName)?.text?.toString() }
        assertEquals(listOf(radio.name), names)

        AppHost.tapRow(list, 0)
        waitFor { shown(tab) is RadioStatusDifferentialFragment && receiver.correctionBytes.size >= 2 * radio.corrections.size }
        val status = shown(tab).requireView()
        assertEquals(radio.name, status.findViewById<TextView>(R.id.bluetoothName).text.toString())
        assertArrayEquals(radio.corrections + radio.corrections, receiver.correctionBytes.copyOf(2 * radio.corrections.size))
        // Robolectric's windows stay GONE to views, so a Chronometer never redraws its text; its base is what it counts from.
        AppHost.idle(2000)
        val elapsed = SystemClock.elapsedRealtime() - status.findViewById<Chronometer>(R.id.timerLabel).base
        assertTrue("$elapsed ms", elapsed in 2000..8000)
        assertEquals("Stop", status.findViewById<Button>(R.id.connectAction).text.toString())
        status.findViewById<View>(R.id.autoStartStreaming).performClick()
        AppHost.idle(300)
        assertTrue(status.findViewById<SwitchCompat>(R.id.autoStartStreamingSwitch).isChecked)

        status.findViewById<Button>(R.id.connectAction).performClick()
        AppHost.idle(1000)
        assertTrue(shown(tab) is RadioSetupDifferentialFragment)
        assertTrue(streamEnded())
        // The receiver's next session starts the radio by itself, its auto-start being on
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED)
            .putExtra(BluetoothDevice.EXTRA_DEVICE, SimulatedBluetooth.bond(receiver)))
        AppHost.idle(1000)
        val before = receiver.correctionBytes.size
        differentialTab()
        waitFor { receiver.correctionBytes.size > before }
        assertFalse(streamEnded())
    }
}
