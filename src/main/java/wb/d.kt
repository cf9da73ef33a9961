/*
 * Combines e_2 and f_2 into one interface over T and V.
 */
package wb

interface d<T, V> : e_2<T, V>, f_2<V>
