/*
 * Opens a string as a URI with an ACTION_VIEW intent; FLAG_ACTIVITY_NEW_TASK lets it start from a
 * non-activity context. If starting fails, for example when no app handles the URI, the
 * exception's message is shown in a long toast.
 */
package app.helpers

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

class UrlOpener(private val context: Context) : UrlLauncher {
    override fun open(intent: String) {
        try {
            val viewIntent = Intent("android.intent.action.VIEW").apply {
                data = Uri.parse(intent)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(viewIntent)
        } catch (e: Exception) {
            Toast.makeText(context, e.localizedMessage, Toast.LENGTH_LONG).show()
        }
    }
}
