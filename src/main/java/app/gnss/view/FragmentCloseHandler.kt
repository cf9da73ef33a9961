package app.gnss.view

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.belredor.eostoolspro.ui.offset.LaserOffsetActivity

/**
 * One-argument callback that, on false, calls setupNavigation on the held activity, which must be
 * a LaserOffsetActivity; true leaves everything unchanged.
 */
class FragmentCloseHandler(fragmentActivity: FragmentActivity) : kotlin.jvm.internal.Lambda<Any>(1), (Any?) -> Any {
    private val activity: Activity = fragmentActivity

    override fun invoke(p0: Any?): Any {
        // The cast throws when the argument is null or not a Boolean.
        if ((p0 as Boolean).not()) {
            (activity as LaserOffsetActivity).setupNavigation()
        }
        return Unit
    }
}
