/*
 * Tests the receiver info and Atlas subscription screens, each opened from a row on the settings
 * home after connecting a simulated receiver. The open helper returns the activity and the
 * navigation host's current screen. Compose buttons in dialogs are pressed with a synthetic touch
 * pair rather than performClick. The Atlas tests open the code dialog, type a code, and then check
 * the receiver's command log and the dialog's state.
 */
package receiver

import android.content.ClipboardManager
import android.content.Context
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.belredor.eostoolspro.AppHost
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.stubs.SimulatedGnssReceiver
import com.belredor.eostoolspro.ui.MainActivity
import com.belredor.eostoolspro.ui.settings.atlasubscription.AtlasSubscriptionFragment
import com.belredor.eostoolspro.ui.settings.receieverinfo.ReceiverInfoFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Receiver info and Atlas subscription, opened from the settings home. */
@RunWith(RobolectricTestRunner::class)
class ReceiverInfoTest {
    /**
     * A fresh receiver for each test instance; its commands list records what the app sends it.
     */
    private val receiver = SimulatedGnssReceiver()

    @After
    fun tearDown() = AppHost.reset()

    /** Dashboard → toolbar settings → taps the settings home row [row]; gives back the screen it opens. */
    private fun open(row: Int): Pair<MainActivity, Fragment> {
        // Each test connects anew, so every open starts from a fresh dashboard.
        val main = AppHost.connect(receiver)
        val home = AppHost.openSettings(main)
        // the settings home asks the receiver for its ji / jk replies as it opens
        AppHost.idle(2500)
        // The row is found by view id in the settings home's own layout.
        home.requireView().findViewById<View>(row).performClick()
        AppHost.idle(1000)
        // The navigation host's primary navigation fragment is the destination on show; !! makes
        // the test fail at once if there is none.
        return main to main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment!!
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** A finger tap in the middle of [view] (the dialogs' OK is a Compose button). */
    private fun tap(view: View) {
        val time = SystemClock.uptimeMillis()
        // Both events use the view's centre, so the up lands inside the view and completes a tap.
        val x = view.width / 2f
        val y = view.height / 2f
        // Down and up 50 ms apart, with meta state 0, so no key modifiers.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        // Lets whatever the tap triggers run before the caller checks the result.
        AppHost.idle(500)
    }

    /** Atlas screen → "Enable receiver subscription" → types [code] and taps OK; gives back the code dialog. */
    private fun enterCode(atlas: Fragment, code: String): DialogFragment {
        atlas.requireView().findViewById<View>(R.id.atlasFragmentBtnEnterCode).performClick()
        AppHost.idle(500)
        // The code dialog is looked up by the tag DialogAntennaHeight and has the antenna-height
        // dialog's field and button ids.
        val dialog = atlas.childFragmentManager.findFragmentByTag("DialogAntennaHeight") as DialogFragment
        val window = dialog.requireDialog()
        window.findViewById<EditText>(R.id.dialog_antenna_height_et_antenna_height).setText(code)
        tap(window.findViewById(R.id.dialog_antenna_height_positive_btn))
        // The dialog is returned so tests can check whether it is still added after OK.
        return dialog
    }

    @Test
    fun receiverInfoShowsSerialAndFirmwareAndCopiesThem() {
        val (main, info) = open(R.id.receiverInfoAction)
        assertTrue(info is ReceiverInfoFragment)
        val view = info.requireView()
        // Serial and firmware come from the simulated receiver's replies, read while the settings
        // home opened.
        assertEquals("123456", view.text(R.id.tvSerialNumber))
        assertEquals("6.8Ab01", view.text(R.id.tvReceiverFirmware))
        // >JK,01/01/1900,0: no option bits, no Atlas service
        assertEquals("0", view.text(R.id.tvOptions))
        assertEquals("N/A", view.text(R.id.tvAtlasSubscription))
        // The Bluetooth firmware is shown in its own field, apart from the receiver firmware.
        assertEquals("2.1.0", view.text(R.id.bluetoothFirmwareValue))

        view.findViewById<View>(R.id.receiverFragmentBtnCopyReceiverInfo).performClick()
        // Reads the first item of the clipboard the copy button just filled.
        val clip = (main.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()
        // Each copied line ends with a space before the newline, so the check includes it.
        assertTrue(clip, clip.contains("Serial Number: 123456 \n"))
        assertTrue(clip, clip.contains("Receiver Firmware: 6.8Ab01 \n"))
    }

    @Test
    fun atlasShowsNotSubscribedAndAnEnteredCodeReachesTheReceiver() {
        val (_, atlas) = open(R.id.atlasSubscriptionAction)
        assertTrue(atlas is AtlasSubscriptionFragment)
        val view = atlas.requireView()
        // With no subscription, only the not-subscribed label is visible; the details are
        // INVISIBLE, so they keep their space.
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.atlasFragmentTvNoSubscriptionLabel).visibility)
        assertEquals(View.INVISIBLE, view.findViewById<View>(R.id.atlasFragmentContainerSubscriptionDetails).visibility)
        // The screen queries the receiver with jk,show as it opens.
        assertTrue(receiver.commands.contains("jk,show"))

        val dialog = enterCode(atlas, "JK,1234567890ABCDEF")
        AppHost.idle(1000)
        // The typed code is sent to the receiver exactly as entered.
        assertTrue(receiver.commands.toString(), receiver.commands.contains("JK,1234567890ABCDEF"))
        // A code that was sent closes the dialog.
        assertFalse(dialog.isAdded)
    }

    @Test
    fun anEmptyActivationCodeIsAskedForAgainAndNothingIsSent() {
        val (_, atlas) = open(R.id.atlasSubscriptionAction)
        // A snapshot of the command count, so only commands sent after the empty entry are
        // counted.
        val sent = receiver.commands.size
        val dialog = enterCode(atlas, "")
        // An empty code shows the dialog's error line.
        assertEquals(View.VISIBLE, dialog.requireDialog().findViewById<View>(R.id.dialog_tv_err).visibility)
        assertTrue(dialog.isAdded)
        AppHost.idle(1000)
        // A further second of idle time adds no commands.
        assertEquals(sent, receiver.commands.size)
    }
}
