/*
 * Matches only its own entry's key, compared by identity, and returns that entry's value; any
 * other key throws IllegalStateException.
 */
package app.compose.locals

import app.core.ServiceRegistry

class ElementKeyMatcher(var element: ProvidedPairEntry<*>) : ServiceRegistry() {
    override fun accept(key: DefaultValueKey<*>): Boolean {
        return key === element.key
    }

    override fun <T> convert(key: LazyValueKey<*>): T {
        check(key == element.key)
        return element.value as T
    }
}
