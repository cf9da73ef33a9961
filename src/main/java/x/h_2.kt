/*
 * Builds the i_2 node for a composition. It reads the current View, remembers an a_2 for that View
 * and an i_2 for that a_2, and registers the i_2 with the requester t through q0_2.a when t is an
 * e_2.
 */
package x

import android.view.View
import androidx.compose.ui.platform.y_2
import d0.q0_2

class h_2(val t: d) : (o0.h_2, d0.g_2, Int) -> o0.h_2 {
    override fun invoke(modifier: o0.h_2, composer: d0.g_2, changed: Int): o0.h_2 {
        // Each d call is closed by a later r call; keep them paired when adding or moving steps.
        composer.d(-992853993)
        composer.d(-1031410916)
        val view = composer.w(y_2.f_4) as View
        composer.d(1157296644)
        val viewChanged = composer.v(view)
        var cachedParent = composer.f()
        // A stored value of d0.g_2.a_2.a means nothing is cached yet, so the first pass and any
        // View change build a new a_2 and store it with o.
        if (viewChanged || cachedParent === d0.g_2.a_2.a) {
            cachedParent = a_2(view)
            composer.o(cachedParent)
        }
        composer.r()
        val defaultParent = cachedParent as a_2
        composer.r()
        composer.d(1157296644)
        val parentChanged = composer.v(defaultParent)
        var cachedModifier = composer.f()
        if (parentChanged || cachedModifier === d0.g_2.a_2.a) {
            cachedModifier = i_2(defaultParent)
            composer.o(cachedModifier)
        }
        composer.r()
        val bringIntoViewModifier = cachedModifier as i_2
        val requester = t
        // The casts to e_2 inside g_2 and f_2 rely on this check.
        if (requester is e_2) {
            q0_2.a(requester, g_2(requester, bringIntoViewModifier), composer)
        }
        composer.r()
        return bringIntoViewModifier
    }
}
