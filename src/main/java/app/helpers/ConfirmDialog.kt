package app.helpers

import android.content.Context
import androidx.appcompat.app.AlertDialog

/**
 * Shows message with a positive button that runs action and a cancel button that only closes.
 */
fun Context.showConfirmDialog(message: String, positiveLabel: String, action: () -> Unit) {
    AlertDialog.Builder(this)
        .setMessage(message)
        .setPositiveButton(positiveLabel) { _, _ -> action() }
        .setNegativeButton(android.R.string.cancel, null)
        .show()
}
