/*
 * One-argument callback that, when handed false, calls setupNavigation on the held activity, which
 * must be a LaserOffsetActivity; true leaves the screen untouched.
 */
package app.gnss.view

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.belredor.eostoolspro.ui.offset.LaserOffsetActivity

class ActivityCloseHandler(fragmentActivity: FragmentActivity) : kotlin.jvm.internal.Lambda<Any>(1), (Any?) -> Any {
    private val activity: Activity = fragmentActivity

    override fun invoke(p0: Any?): Any {
        // A null or non-Boolean argument makes this cast throw.
        if ((p0 as Boolean).not()) {
            (activity as LaserOffsetActivity).setupNavigation()
        }
        return Unit
    }
}
