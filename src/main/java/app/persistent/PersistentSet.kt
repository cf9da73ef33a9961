/*
 * Set whose putEntry takes a Keys.Key and whose updates return PersistentSetImpl.
 */
package app.persistent

import app.collections.PersistentSetImpl
import app.keys.Keys

interface PersistentSet<E> : ImmutableSet<E>, Collection<E> {
    fun putEntry(key: Keys.Key) : PersistentSetImpl<E>

    fun remove(element: Any): PersistentSetImpl<E>
}
