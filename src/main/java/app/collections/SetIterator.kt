/*
 * Walks a PersistentSet's chain from its first key by following each Links.next. It stops after
 * map.size elements rather than at an EmptyValue end.
 */
package app.collections

import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableMap.PersistentHashMap
import java.util.ConcurrentModificationException
import java.util.NoSuchElementException

class SetIterator<E>(nextKey: Any?, map: PersistentHashMap<E, Links>) : Iterator<E> {
    val map: Map<E, Links>

    var nextKey: Any?
    var index: Int = 0

    init {
        this.nextKey = nextKey
        this.map = map
    }

    override fun hasNext(): Boolean = index < map.size

    override fun next(): E {
        if (!hasNext()) {
            throw NoSuchElementException()
        }

        @Suppress("UNCHECKED_CAST")
        val next = nextKey as E
        // The lookup below fails when the key's hash no longer matches its map entry, and
        // iteration then ends with ConcurrentModificationException.
        index++

        val links = map[next]
            ?: throw ConcurrentModificationException("Hash code of an element ($next) has changed after it was added to the persistent set.")
        nextKey = links.next
        return next
    }
}
