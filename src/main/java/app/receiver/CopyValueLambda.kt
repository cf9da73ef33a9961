/*
 * Callback that sends each string it receives as a command through the view model's reading
 * service using sendCommand2.
 */
package app.receiver

import com.belredor.eostoolspro.ui.settings.receieverinfo.ReceiverInfoFragment
import kotlin.jvm.internal.Lambda

class CopyValueLambda(val fragment: ReceiverInfoFragment) : Lambda<Unit>(1), Function1<String, Unit> {
    override fun invoke(value: String) {
        val control = fragment.receiverInfoViewModel
        control.readingService.sendCommand2(value)
    }
}
