package differential

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.gnss.NetworkCheckTask
import com.belredor.eostoolspro.AppHost
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.service.differential.ntipdip.NtripDipDifferentialConnectionService
import com.belredor.eostoolspro.stubs.GeoidFileServer
import com.belredor.eostoolspro.stubs.NtripCaster
import com.belredor.eostoolspro.stubs.SimulatedGnssReceiver
import com.belredor.eostoolspro.ui.MainActivity
import com.belredor.eostoolspro.ui.differential.ntrip.NtripSetupDifferentialFragment
import com.belredor.eostoolspro.ui.differential.ntrip.NtripStatusDifferentialFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job 17's reconnect policy and error paths as the home screen shows them: NTRIP from the Differential
 * tab against the stand-in caster on 127.0.0.1; the app's internet probe reaches a web server here.
 */
@RunWith(RobolectricTestRunner::class)
class NtripReconnectTest {
    private val receiver = SimulatedGnssReceiver()
    private val caster = NtripCaster("surveyor", "secret", replyDelayMillis = 200)
    private val internet = GeoidFileServer()
    private val probe = NetworkCheckTask.probeUrl
    private lateinit var main: MainActivity

    @After
    fun tearDown() {
        caster.close()
        internet.close()
        NetworkCheckTask.probeUrl = probe
        AppHost.reset()
    }

    private fun all(fragments: List<Fragment>): List<Fragment> =
        fragments.flatMap { listOf(it) + all(it.childFragmentManager.fragments) }

    private inline fun <reified T : Fragment> shown(): T? =
        all(main.supportFragmentManager.fragments).filterIsInstance<T>().lastOrNull { it.isAdded }

    /** Dashboard → Differential tab → NTRIP setup filled in → Connect. */
    private fun connect(host: String = caster.host) {
        NetworkCheckTask.probeUrl = internet.baseUrl
        main = AppHost.connect(receiver, NtripDipDifferentialConnectionService::class.java)
        main.findViewById<View>(R.id.navigation_differential).performClick()
        AppHost.idle(500)
        val setup = shown<NtripSetupDifferentialFragment>()!!.requireView()
        mapOf(R.id.ipAddress to host, R.id.port to caster.port.toString(), R.id.login to "surveyor", R.id.password to "secret")
            .forEach { (id, text) -> setup.findViewById<EditText>(id).setText(text); AppHost.idle(100) }
        setup.findViewById<View>(R.id.connectAction).performClick()
        AppHost.idle(2000)
    }

    /** Picks QUEB00CAN0 in the mount point picker, taps Start on the status page it leads to; gives its Start/Stop button. */
    private fun startStreaming(): TextView {
        val list = all(main.supportFragmentManager.fragments).first { it.javaClass.simpleName == "NtripSetupMountPointDialog" }
            .requireView().findViewById<RecyclerView>(R.id.recyclerView).apply { measure(0, 0); layout(0, 0, 1080, 1920) }
        val rows = (0 until list.adapter!!.itemCount)
            .map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.name).text.toString() }
        AppHost.tapRow(list, rows.indexOf("QUEB00CAN0"))
        AppHost.idle(1000)
        val button = shown<NtripStatusDifferentialFragment>()!!.requireView()
            .findViewById<View>(R.id.startStopPanel).findViewById<TextView>(R.id.connectAction)
        button.performClick()
        AppHost.idle(3000)
        assertTrue(receiver.correctionBytes.isNotEmpty())
        return button
    }

    /** Texts on screen now (shown views only). */
    private fun onScreen(view: View = main.window.decorView): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { onScreen(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun mountPointRequests() = caster.requests.count { it == "GET /QUEB00CAN0 HTTP/1.1" }

    @Test
    fun droppedConnectionReconnectsAndCorrectionsFlowOn() {
        connect()
        val button = startStreaming()
        caster.dropClients()
        val received = receiver.correctionBytes.size
        AppHost.idle(3000)

        // end of stream: the app connects again at once and asks for its mount point again
        assertEquals(2, mountPointRequests())
        assertTrue(receiver.correctionBytes.size >= received + 5 * caster.corrections.size)
        assertEquals(main.getString(R.string.stop_action), button.text.toString())
        assertFalse(onScreen().contains(main.getString(R.string.connection_to_diff_failed_error_message)))
    }

    @Test
    fun casterAwayShowsTheReconnectCountdownThenTheStreamResumes() {
        connect()
        val button = startStreaming()
        caster.goAway(25_000)
        // the policy's first try, 15 s after the loss, is refused
        AppHost.idle(20_000)
        assertTrue(onScreen().toString(), onScreen().contains("NTRIP issue, reconnecting in 1 out of 15 attempts"))
        assertEquals(main.getString(R.string.retry), button.text.toString())
        val received = receiver.correctionBytes.size

        // its next try, 30 s later, finds the caster back
        AppHost.idle(32_000)
        assertEquals(2, mountPointRequests())
        assertTrue(receiver.correctionBytes.size >= received + 5 * caster.corrections.size)
        assertEquals(main.getString(R.string.stop_action), button.text.toString())
        assertFalse(onScreen().toString(), onScreen().any { it.startsWith("NTRIP issue") })
    }

    @Test
    fun countdownActionMovesTheRetriesToTheBackground() {
        connect()
        startStreaming()
        caster.close()
        AppHost.idle(20_000)
        val countdown = "NTRIP issue, reconnecting in 1 out of 15 attempts"
        assertTrue(onScreen().toString(), onScreen().contains(countdown))

        main.window.decorView.findViewById<View>(R.id.snckbar_action_btn).performClick()
        AppHost.idle(1000)
        assertTrue(onScreen().toString(), onScreen().contains(main.getString(R.string.differential_reconnect_to_background_message)))
        assertFalse(onScreen().contains(countdown))
    }

    @Test
    fun unknownHostShowsTheUnknownHostSnackbar() {
        connect(host = "nosuchhost.invalid")
        assertTrue(onScreen().contains(main.getString(R.string.connection_to_diff_failed_error_message_reason_unknown_host)))
        assertTrue(caster.requests.isEmpty())
    }
}
