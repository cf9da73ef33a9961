/*
 * Acts as a string callback that sends the submitted text as a command through the fragment's view
 * model reading controller.
 */
package clipboard.subscription

import com.belredor.eostoolspro.ui.settings.atlasubscription.AtlasSubscriptionFragment

class ReadingSubmitAction(val fragment: AtlasSubscriptionFragment) : (String) -> Unit {
    override fun invoke(text: String) {
        val commandText = text
        val readingService = fragment.viewModel.readingService
        readingService.sendCommand2(commandText)
    }
}
