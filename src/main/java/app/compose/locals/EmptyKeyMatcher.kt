/*
 * Matcher that accepts no key; converting any key throws IllegalStateException.
 */
package app.compose.locals

import app.core.ServiceRegistry

object EmptyKeyMatcher : ServiceRegistry() {
    override fun <T> convert(key: LazyValueKey<*>): T {
        error("")
    }

    override fun accept(key: DefaultValueKey<*>): Boolean {
        return false
    }
}
