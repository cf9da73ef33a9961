/*
 * Keeps an immutable insertion-ordered set. A PersistentHashMap gives each element a Links record
 * of its neighbours, and first and last hold the two ends of the chain. EmptyValue stands for no
 * element. Each update returns a new set whose map rewrites the affected neighbours.
 */
package app.collections

import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableMap.PersistentHashMap
import collections.AbstractImmutableSet
import sentinel.EmptyValue

class PersistentSet<E>(val first: Any?, val last: Any?, val map: PersistentHashMap<E, Links>) : AbstractImmutableSet<E>(), app.persistent.PersistentSet<E> {
    @Suppress("UNCHECKED_CAST")
    override fun putEntry(key: E): PersistentSet<E> {

        if (map.containsKey(key)) return this
        if (isEmpty()) return PersistentSet(key, key, map.put(key, Links()))

        val lastKey = last as E
        val lastLinks = map[lastKey]!!

        // Appending c to a,b rewrites b to (a, c), adds c as (b, EmptyValue) and makes c the last
        // key.
        return PersistentSet(first, key, map.put(lastKey, Links(lastLinks.prev, key)).put(key, Links(lastKey, EmptyValue)))
    }

    override val size: Int
        get() = map.size

    override fun contains(element: E) = map.containsKey(element)

    override fun iterator(): Iterator<E> = SetIterator(first, map)

    @Suppress("UNCHECKED_CAST")
    override fun remove(key: E): PersistentSet<E> {
        var newMap = map

        val links = newMap[key] ?: return this
        newMap = newMap.remove(key)

        if (links.prev !== EmptyValue) {
            val prevLinks = newMap[links.prev as E]!!
            newMap = newMap.put(links.prev as E, Links(prevLinks.prev, links.next))
        }

        if (links.next !== EmptyValue) {
            val nextLinks = newMap[links.next as E]!!
            newMap = newMap.put(links.next as E, Links(links.prev, nextLinks.next))
        }

        // When an end element is removed, its neighbour becomes the new end; removing the sole
        // element leaves both ends EmptyValue, as in EMPTY.
        val newFirst = if (links.prev === EmptyValue) links.next else first
        val newLast = if (links.next === EmptyValue) links.prev else last

        return PersistentSet(newFirst, newLast, newMap)
    }

    companion object {
        @JvmField
        val EMPTY =
            PersistentSet<Any?>(EmptyValue, EmptyValue, PersistentHashMap.emptyOf())
    }
}
