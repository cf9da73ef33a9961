/*
 * Adapts java.util.AbstractList so that subclasses supply size through count() and removal through
 * removeElement.
 */
package collections

abstract class AbstractImmutableList<E>: java.util.AbstractList<E>() {
    override fun removeAt(index: Int) = removeElement(index)
    abstract fun removeElement(index: Int): E

    override val size get() = count()

    abstract fun count(): Int
}
