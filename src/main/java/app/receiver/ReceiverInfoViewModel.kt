/*
 * Collects name/value pairs through addModel. copyAllToClipboard then joins them, in insertion
 * order, into one plain-text clip set through the clipboard helper's manager. The other injected
 * services are held for callers such as the fragment's callbacks.
 */
package app.receiver

import android.content.ClipData
import androidx.lifecycle.ViewModel
import app.data.DataMessagesCache
import app.service.ReadingController
import clipboard.subscription.ClipboardHelper
import com.belredor.eostoolspro.ui.settings.atlasubscription.ClipBoardModel
import location.SettingsViewModel
import java.util.LinkedHashSet

class ReceiverInfoViewModel(val dataMessagesCache: DataMessagesCache
, val readingService: ReadingController
, val settingsManager: SettingsViewModel
, val clipBoardDelegate: ClipboardHelper) : ViewModel() {

    /**
     * Keeps insertion order, and a pair equal to one already stored is not added twice.
     */
    private val clipBoardModels = LinkedHashSet<ClipBoardModel>()

     fun addModel(name : String,value : String){
        clipBoardModels.add(ClipBoardModel(name, value))
    }

    fun copyAllToClipboard() {
        val storedReceiverInfoBuilder = StringBuilder()
        storedReceiverInfoBuilder.setLength(0)

        for (model in clipBoardModels) {
            var (name, value) = model
            // Each pair becomes one line, such as "Model: X1 \n", with a space before the newline.
            storedReceiverInfoBuilder.append("$name: $value \n")
        }

        val data = ClipData.newPlainText("2131820617", storedReceiverInfoBuilder.toString())
        clipBoardDelegate.clipboardManager.setPrimaryClip(data)
    }
}
