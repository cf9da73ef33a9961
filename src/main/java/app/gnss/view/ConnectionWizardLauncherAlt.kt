/*
 * One-argument callback that ignores its argument and opens the connection wizard from the held
 * activity, passing false for both launch flags.
 */
package app.gnss.view

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.belredor.eostoolspro.ui.gallenor.ConnectionWizardActivity

class ConnectionWizardLauncherAlt(fragmentActivity: FragmentActivity) : kotlin.jvm.internal.Lambda<Any>(1), (Any?) -> Any {
    private val activity: Activity = fragmentActivity

    override fun invoke(p0: Any?): Any {
        ConnectionWizardActivity.ConnectionWizardLauncher.start(activity, false, false)
        return Unit
    }
}
