package app.gnss.view

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.belredor.eostoolspro.ui.gallenor.ConnectionWizardActivity

class ConnectionWizardLauncherAlt(fragmentActivity: FragmentActivity) : qb.j_2(1), pb.l_2 {
    private val activity: Activity = fragmentActivity

    /**
     * Any emission, whatever its value, opens the connection wizard with both flags false.
     */
    override fun H(p0: Any?): Any {
        ConnectionWizardActivity.ConnectionWizardLauncher.start(activity, false, false)
        return eb.m_2.a
    }
}
