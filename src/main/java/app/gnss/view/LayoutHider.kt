package app.gnss.view

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

class LayoutHider(private val layout: ConstraintLayout) : qb.j_2(0), pb.a_2 {
    /**
     * Uses GONE so the hidden layout takes up no space in its parent.
     */
    override fun m(): Any {
        layout.visibility = View.GONE
        return eb.m_2.a
    }
}
