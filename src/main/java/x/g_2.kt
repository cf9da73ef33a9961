/*
 * Adds node u to e_2's list and returns an f_2 that removes it.
 */
package x

import d0.n0_2
import d0.o0_2

class g_2(val t: d, val u: i_2) : (o0_2) -> n0_2 {
    override fun invoke(scope: o0_2): n0_2 {
        (t as e_2).a.d(u)
        return f_2(t, u)
    }
}
