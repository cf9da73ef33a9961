package app.differential

import android.content.DialogInterface

/**
 * Dialog button action that does nothing.
 */
object NoOpDialogListener : (DialogInterface, Int) -> Unit {
    /**
     * Ignores the click.
     *
     * @param dialogInterface The dialog whose button was clicked.
     * @param which The identifier of the button that was clicked.
     */
    override fun invoke(dialogInterface: DialogInterface, which: Int) {
        // Intentionally empty.
    }
}
