/*
 * e_2 implements this; for a null rect, e_2 derives a target from each node's coordinates.
 */
package x

interface d {
    suspend fun a(rect: s0.d?)
}
