/*
 * Adapts java.util.AbstractSet so that subclasses report size through count().
 */
package collections

abstract class ImmutableSetBase<E>: java.util.AbstractSet<E>() {
    override val size get() = count()
    abstract fun count(): Int
}
