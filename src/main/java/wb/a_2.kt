/*
 * Declares a generic interface whose only method, call, returns an untyped value.
 */
package wb

interface a_2<R> {
    fun call(): Any?
}
