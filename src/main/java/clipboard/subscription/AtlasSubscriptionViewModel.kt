/*
 * Keeps receiver details as an ordered set of clipboard models and copies them to the system
 * clipboard as plain text through ClipboardHelper.
 */
package clipboard.subscription

import android.content.ClipData
import androidx.lifecycle.ViewModel
import app.data.DataMessagesCache
import app.service.ReadingController
import com.belredor.eostoolspro.ui.settings.atlasubscription.ClipBoardModel

class AtlasSubscriptionViewModel(
    val dataMessageCache: DataMessagesCache,
    val clipBoardDelegate: ClipboardHelper,
    val readingService: ReadingController,
) : ViewModel() {
    /**
     * LinkedHashSet keeps insertion order for the copied text and stores equal models only once.
     */
    val clipBoardModels = LinkedHashSet<ClipBoardModel>()

    /** Copies every held model as a "key: value" line. */
    fun copyReceiverDetailsToClipboard() {
        val text = StringBuilder()
        for ((key, value) in clipBoardModels) {
            // Models (A, 1) and (B, 2) give "A: 1 " and "B: 2 ", each ending in a newline; an
            // empty set copies empty text.
            text.append("$key: $value \n")
        }
        clipBoardDelegate.clipboardManager.setPrimaryClip(ClipData.newPlainText("2131820617", text.toString()))
    }
}
