/*
 * Narrows a_2 to f_2, which has the same type parameter V.
 */
package wb

interface f_2<V> : a_2<V>
