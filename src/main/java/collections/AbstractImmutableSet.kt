/*
 * Gives immutable sets equality and hashing that follow the Set contract.
 */
package collections

abstract class AbstractImmutableSet<E>: AbstractImmutableCollection<E>(), Set<E> {
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is Set<*>) return false

        @Suppress("UNCHECKED_CAST")
        other as Set<E>
        // Equal size and containing every element of other together mean the same elements.
        return size == other.size && containsAll(other)
    }
    /**
     * Sum of element hashes; a null element adds 0.
     */
    override fun hashCode(): Int = fold(0) { acc, e -> acc + e.hashCode() }
}
