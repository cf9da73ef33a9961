/*
 * Makes e_2 a function from T to V; B returns its nested a_2.
 */
package wb

interface e_2<T, V> : f_2<V>, (T) -> V {
    fun B(): a_2<T, V>

    interface a_2<T, V> : c_2<V>, (T) -> V
}
