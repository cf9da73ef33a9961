/*
 * Turns geoid error events into short toasts on the altitude reference screen.
 */
package app.ui.altitude

import android.widget.Toast
import app.ixtatro.GeoidSettings
import com.belredor.eostoolspro.ui.settings.altitude.AltitudeReferenceFragment
import app.event.Event

class ToastErrorHandler(private val fragment: AltitudeReferenceFragment) : (Any) -> Unit {
    /**
     * The argument must be an Event; the cast throws otherwise. When getContentIfNotHandled
     * returns null, no toast appears.
     */
    override fun invoke(it: Any) {
        ((it as Event<*>).getContentIfNotHandled() as GeoidSettings.GeoidError?)?.let { error ->
            val effectiveError = error
            Toast.makeText(fragment.requireContext(), fragment.getString(effectiveError.messageResId), Toast.LENGTH_SHORT).show()
        }
    }
}
