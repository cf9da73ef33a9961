/*
 * Read-only map that can also hand out a PersistentMapBuilder.
 */
package app.persistent

import app.persistent.map.PersistentMapBuilder

interface ImmutableMap<K, V> : Map<K, V> {
    fun builder(): PersistentMapBuilder
}
