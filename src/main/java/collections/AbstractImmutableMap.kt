/*
 * Builds Map equality, hashing, printing and value lookup on top of views backed by
 * PersistentHashMap. Every view and the size come from casting this to PersistentHashMap, so any
 * other subclass throws ClassCastException when they are used.
 */
package collections

import persistent.PersistentHashMap
import persistent.PersistentHashMapEntries
import persistent.PersistentHashMapKeys
import persistent.PersistentHashMapValues

/**
 * Read-only map base; its size and its entry, key and value views come from the
 * [PersistentHashMap] that extends it.
 */
abstract class AbstractImmutableMap<K, V>: Map<K, V> {
    /**
     * Linear scan over every entry.
     */
    override fun containsValue(value: V) = entries.any { it.value == value }
    override val entries: Set<Map.Entry<K, V>> get() = PersistentHashMapEntries(this as PersistentHashMap<K, V>)
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is Map<*, *>) return false
        if (size != other.size) return false
        for ((key, value) in other) {
            val get = get(key)
            // A null from get matches only when the key is present, so a key mapped to null
            // differs from an absent key.
            if (value != get || get == null && !containsKey(key)) return false
        }
        return true
    }
    override fun hashCode() = entries.hashCode()
    override fun isEmpty() = (this as PersistentHashMap<K, V>).mapSize == 0

    override val keys: Set<K> get() = PersistentHashMapKeys(this as PersistentHashMap<K, V>)
    override val size: Int get() = (this as PersistentHashMap<K, V>).mapSize
    /**
     * A key or value that is this map prints as (this Map) to avoid endless recursion, e.g.
     * {a=(this Map)}.
     */
    override fun toString(): String = entries.joinToString(prefix = "{", postfix = "}") { (k, v) ->
        val key = if (k === this) {
            "(this Map)"
        } else {
            k.toString()
        }
        val value = if (v === this) "(this Map)" else v.toString()
        "$key=$value"
    }
    override val values: Collection<V> get() = PersistentHashMapValues(this as PersistentHashMap<K, V>)
}
