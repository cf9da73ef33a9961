/*
 * Holds the node's latest coordinates set by m, its parent t read from a_5 in x, and the default
 * parent s.
 */
package x

import c1.u_2
import e1.l0_2

class i_2(defaultParent: a_2) : d1.d, u_2 {
    var t: c_2? = null
    var u: c1.i_2? = null
    val s: c_2 = defaultParent

    override fun m(coordinates: l0_2) {
        u = coordinates
    }

    override fun x(scope: d1.h_2) {
        t = scope.f(a_5)
    }
}
