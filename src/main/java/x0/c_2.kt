/*
 * Keeps the current mode in b, starting at initialMode; a() returns its int.
 */
package x0

import d0.j1_2

class c_2(initialMode: Int, val a: (a_2) -> Boolean) : b_2 {

    val b: j1_2<a_2> = ac.j_2.x0(a_2(initialMode))

    override fun a(): Int = b.value.a
}
