/*
 * Declares a list whose modifying operations each return a PersistentList rather than Unit or
 * Boolean. It also offers a builder and an ElementFilter-based withEntries.
 */
package app.persistent

import app.persistent.list.BasePersistentList
import app.persistent.list.PersistentListBuilder

interface PersistentList<E> : ImmutableList<E>, Collection<E> {

    fun withEntries(entry: BasePersistentList.ElementFilter): PersistentList<E>

    fun removeAt(index: Int): PersistentList<E>

    fun add(index: Int, element: E): PersistentList<E>

    fun add(element: E): PersistentList<E>

    fun addAll(elements: Collection<E>): PersistentList<E>

    fun builder(): PersistentListBuilder

    fun remove(element: E): PersistentList<E>

    fun removeAll(elements: Collection<E>): PersistentList<E>

    fun set(index: Int, element: E): PersistentList<E>

}
