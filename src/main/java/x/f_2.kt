/*
 * When d runs, removes node b from e_2's list, undoing g_2.
 */
package x

import d0.n0_2

class f_2(val a: d, val b: i_2) : n0_2 {
    override fun d() {
        (a as e_2).a.l(b)
    }
}
