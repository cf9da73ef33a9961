/*
 * Observer that shows a long toast when a command-sending event reports failure.
 */
package app.tcpserver

import android.widget.Toast

import app.event.Event

import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.ui.settings.tcpserver.TCPServersFragment

class CommandResultHandler(
    private val fragment: TCPServersFragment
) : (Event<Boolean>) -> Unit {
    override fun invoke(event: Event<Boolean>) {
        val isSent = event.getContentIfNotHandled()
        // Only an explicit false shows the toast, while true and a null result are ignored.
        if (isSent != null && !isSent) {
            Toast.makeText(
                fragment.requireActivity(),
                fragment.getString(R.string.binary_raw_data_sending_commands_error_message),
                Toast.LENGTH_LONG
            ).show()
        }
    }
}
