package app.helpers

import android.content.DialogInterface

/**
 * Dialog button listener that hands the click to [action]; [kind] names the call site.
 */
class FunctionClickListener(
    private val action: (DialogInterface, Int) -> Unit,
    private val kind: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        action(dialog, which)
    }
}
