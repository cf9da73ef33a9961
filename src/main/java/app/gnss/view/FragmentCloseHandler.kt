package app.gnss.view

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.belredor.eostoolspro.ui.offset.LaserOffsetActivity

class FragmentCloseHandler(fragmentActivity: FragmentActivity) : qb.j_2(1), pb.l_2 {
    private val activity: Activity = fragmentActivity

    /**
     * Navigation is set up only when false arrives. A non-LaserOffsetActivity host throws.
     */
    override fun H(p0: Any?): Any {
        if ((p0 as Boolean).not()) {
            (activity as LaserOffsetActivity).setupNavigation()
        }
        return eb.m_2.a
    }
}
