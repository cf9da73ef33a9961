/*
 * Takes a mock-location flag and, when it is false, shows a dialog. Its OK button routes to
 * SettingsDialogListener, which navigates to settings, and its Cancel button routes to
 * NoOpDialogListener.
 */
package app.differential

import androidx.appcompat.app.AlertDialog
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.ui.home.HomeFragment
import app.dialog3.DialogClickListener
import app.helpers.FunctionClickListener

class MockLocationObserver(private val fragment: HomeFragment) : (Boolean) -> Unit {
    override fun invoke(isMockLocation: Boolean) {
        // A true value shows nothing. Each false value builds and shows a new dialog, so repeated
        // false values open repeated dialogs.
        if (!isMockLocation) {
            val settingsListener = SettingsDialogListener(fragment)
            val noOpListener = NoOpDialogListener
            AlertDialog.Builder(fragment.requireContext())
                .setTitle(R.string.mock_location_enabled_title)
                .setMessage(fragment.getString(R.string.mock_location_enabled_description))
                .setPositiveButton(android.R.string.ok, FunctionClickListener(settingsListener, 2))
                .setNegativeButton(android.R.string.cancel, DialogClickListener(1, noOpListener))
                .show()
        }
    }
}
