/*
 * Looks up the system clipboard service once, when constructed.
 */
package clipboard.subscription

import android.content.ClipboardManager
import android.content.Context

class ClipboardHelper(context: Context) {
    val clipboardManager: ClipboardManager = context.getSystemService("clipboard") as ClipboardManager
}
