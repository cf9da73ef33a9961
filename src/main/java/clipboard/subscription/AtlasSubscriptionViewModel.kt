package clipboard.subscription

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
     * Insertion order is kept, and a model equal to one already held is not added again.
     */
    val clipBoardModels = LinkedHashSet<ClipBoardModel>()
}
