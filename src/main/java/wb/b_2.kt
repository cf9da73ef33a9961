/*
 * Declares a generic interface whose only method, a, tests an untyped value.
 */
package wb

interface b_2<T> {
    fun a(value: Any?): Boolean
}
