/*
 * Chain element that can be attached to a ReadScope through attachTo.
 */
package app.compose.locals

import ui.Chain

interface RootRegistrable : Chain.Element {
    fun attachTo(scope: ReadScope)

}
