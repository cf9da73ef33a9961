/*
 * Ends the reconnect cycle when the reported attempt count equals the view model's mount point
 * count. It resets the fragment's count and snackbar, sets the reconnect policy period to 60000
 * ms, restarts the policy and shows a long snackbar.
 */
package app.differential

import android.view.View
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.ui.home.HomeFragment
import com.google.android.material.snackbar.Snackbar

class ReconnectSnackbarObserver(private val fragment: HomeFragment, private val view: View) : (Int?) -> Unit {
    override fun invoke(input: Int?) {
        val currentMountCount = fragment.getMainActivityViewModel().mountPointCount
        // A null or any other count leaves everything unchanged; for example, 2 of 3 does nothing
        // while 3 of 3 triggers.
        if (input != null && input == currentMountCount) {
            // Setting the count to 1 makes ServiceStateObserver's Idle branch drop the reconnect
            // snackbar instead of building it.
            fragment.reconnectionCount = 1
            fragment.mReconnectSnackbar = null
            fragment.getMainActivityViewModel().differentialManager.reconnectPolicy.period = 60000L
            fragment.getMainActivityViewModel().differentialManager.reconnectPolicy.restart()
            Snackbar.make(
                view,
                fragment.getString(R.string.differential_reconnect_to_background_message),
                Snackbar.LENGTH_LONG
            ).show()
        }
    }
}
