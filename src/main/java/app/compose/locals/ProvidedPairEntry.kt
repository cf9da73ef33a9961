/*
 * Chain element carrying a key and the value it provides for it.
 */
package app.compose.locals

import ui.Chain

interface ProvidedPairEntry<T> : Chain.Element {

    val key: LazyValueKey<T>
    val value: T
}
