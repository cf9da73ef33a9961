/*
 * Updates the fragment's reconnect snackbar with the attempt count and the mount point count, then
 * shows it. Nothing happens while no snackbar exists.
 */
package app.differential

import android.widget.TextView
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.ui.home.HomeFragment

class ReconnectCountdownObserver(private val fragment: HomeFragment) : (Int?) -> Unit {
    override fun invoke(count: Int?) {
        fragment.mReconnectSnackbar?.let { snackbar ->
            val currentMountCount = fragment.getMainActivityViewModel().mountPointCount
            // A null count is printed as the text null.
            val message = "NTRIP issue, reconnecting in $count out of $currentMountCount attempts"
            val snackbarView = snackbar.view.findViewById<TextView>(R.id.snackbar_title)
            snackbarView.text = message
            snackbar.show()
        }
    }
}
