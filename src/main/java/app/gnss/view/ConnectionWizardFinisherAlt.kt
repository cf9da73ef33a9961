package app.gnss.view

import android.app.Activity
import com.belredor.eostoolspro.ui.gallenor.ConnectionWizardActivity

class ConnectionWizardFinisherAlt(
    private val wizardViewModel: Refreshable,
    private val activity: Activity
) : qb.j_2(0), pb.a_2 {
    /**
     * Follows the same flow as ConnectionWizardFinisher but does no laser offset cleanup.
     */
    override fun m(): Any {
        wizardViewModel.refresh()
        activity.finish()
        ConnectionWizardActivity.ConnectionWizardLauncher.start(activity)
        return eb.m_2.a
    }
}
