/*
 * Zero-argument action that stops the reading service, finishes the current activity and then
 * starts the connection wizard from it, with no laser offset session reset.
 */
package app.gnss.view

import android.app.Activity
import com.belredor.eostoolspro.ui.gallenor.ConnectionWizardActivity

class ConnectionWizardFinisherAlt(
    private val wizardViewModel: Refreshable,
    private val activity: Activity
) : kotlin.jvm.internal.Lambda<Any>(0), () -> Any {
    override fun invoke(): Any {
        wizardViewModel.stopReadingService()
        activity.finish()
        ConnectionWizardActivity.ConnectionWizardLauncher.start(activity)
        return Unit
    }
}
