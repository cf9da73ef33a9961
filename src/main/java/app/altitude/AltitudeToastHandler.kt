/*
 * Shows a short toast for each not-yet-handled geoid error event passed in as a plain callback.
 */
package app.altitude

import android.widget.Toast
import app.ixtatro.GeoidSettings
import app.event.Event
import com.belredor.eostoolspro.ui.config.altitude.AltitudeConfigFragment

//This catches error states and reflects them to the display
class AltitudeToastHandler(private val fragment: AltitudeConfigFragment): (Any) -> Unit {
    override fun invoke(value: Any) {

        // The cast checks only that value is an Event; its content is used as a GeoidError.
        val errorEvent = value as Event<GeoidSettings.GeoidError>
        errorEvent.getContentIfNotHandled()?.let { geoidError ->
            Toast.makeText(fragment.requireContext(),
                fragment.getString(geoidError.messageResId),
                Toast.LENGTH_SHORT).show()
        }
    }
}
