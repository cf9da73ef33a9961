/*
 * Exposes field a_5, built from a lambda that returns null; i_2 reads it.
 */
@file:JvmName("b_2")

package x

@JvmField
val a_5: d1.i_2<c_2?> = k8.g_2.i0 { null }
