package terminal

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.belredor.eostoolspro.AppHost
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.stubs.SimulatedGnssReceiver
import com.belredor.eostoolspro.ui.terminal.TerminalFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The terminal, hosted in the dashboard (nothing in the app leads to it), talks to the receiver. */
@RunWith(RobolectricTestRunner::class)
class TerminalTest {
    private val receiver = SimulatedGnssReceiver()

    @After
    fun tearDown() = AppHost.reset()

    @Test
    fun commandReachesReceiverAndReplyIsListed() {
        val main = AppHost.connect(receiver)
        val fragment = TerminalFragment()
        main.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val view = fragment.requireView()
        val input = view.findViewById<EditText>(R.id.terminalWriteCommand)
        val send = view.findViewById<View>(R.id.sendCommandAction)
        val bubbles = view.findViewById<LinearLayout>(R.id.bubblesContainer)
        view.findViewById<View>(R.id.startAction).performClick()

        // Blank text is a harmless slip: nothing is sent and nothing is kept.
        val sent = receiver.commands.size
        input.setText("   ")
        send.performClick()
        AppHost.idle(500)
        assertEquals(sent, receiver.commands.size)
        assertEquals(0, bubbles.childCount)

        input.setText("ji")
        send.performClick()
        AppHost.idle(2000)
        assertEquals("ji", receiver.commands.last())
        assertEquals(1, bubbles.childCount)
        val list = view.findViewById<RecyclerView>(R.id.terminalRecyclerView).adapter as TerminalAdapter
        // The reply ">JI,<serial>,..." is listed as the parser names it.
        assertTrue(list.items.map { it.details }.toString(), list.items.any { it.details.startsWith("\$JI,${receiver.serialNumber},") })
    }
}
