/*
 * Consumes an Event<Boolean> about sending binary raw data commands. The event is read only once
 * through getContentIfNotHandled, and a long error toast appears only when the content is false.
 * An already handled event or a true result shows nothing.
 */
package app.settings.actions

import android.widget.Toast
import app.event.Event
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.ui.settings.SettingsFragment

class BinaryRawDataCommandsResultAction(
    private val settingsFragment: SettingsFragment
): (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        p1 as Event<Boolean>

        p1.getContentIfNotHandled()?.let {
            if (!it) {
                Toast.makeText(
                    settingsFragment.requireActivity(),
                    settingsFragment.getString(R.string.binary_raw_data_sending_commands_error_message),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }
}
