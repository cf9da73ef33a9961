/*
 * a_2 implements this; it scrolls its View to the rectangle at the given coordinates.
 */
package x

interface c_2 {
    suspend fun a(rect: s0.d, coordinates: c1.i_2)
}
