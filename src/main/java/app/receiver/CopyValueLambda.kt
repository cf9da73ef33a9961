package app.receiver

import com.belredor.eostoolspro.ui.settings.receieverinfo.ReceiverInfoFragment
import kotlin.jvm.internal.Lambda
import app.service.ReadingController

class CopyValueLambda(val fragment: ReceiverInfoFragment) : Lambda<Unit>(1), Function1<String, Unit> {
    override fun invoke(value: String) {
        val control = fragment.getViewModel()
        // The string is passed unchanged as a command to the view model's reading controller.
        ReadingController.handleBleCommand(control.readingService, value)
    }
}
