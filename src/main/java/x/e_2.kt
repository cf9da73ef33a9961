/*
 * Keeps a list of i_2 nodes, which g_2 adds and f_2 removes. On a, it asks the parent of each
 * attached node (t if set, else s) to show the rectangle, awaiting nodes one at a time in list
 * order.
 */
package x

class e_2 : d {
    val a = e0.e_2<i_2>(arrayOfNulls(16))

    override suspend fun a(rect: s0.d?) {
        val size = a.u
        // The do-while body reads index 0 before checking, so an empty list must return here.
        if (size <= 0) return
        val content = a.s
        var index = 0
        do {
            val node = content[index] as i_2
            // only attached coordinates can be brought into view
            var coordinates = node.u
            if (coordinates == null || !coordinates.U()) {
                coordinates = null
            }
            if (coordinates != null) {
                val target = rect ?: k8.g_2.l(s0.c_2.b, ac.j_2.W0(coordinates.n()))
                val parent = node.t ?: node.s
                parent.a(target, coordinates)
            }
        } while (++index < size)
    }
}
