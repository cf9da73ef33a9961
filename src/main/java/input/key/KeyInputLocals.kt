/*
 * Holds the key under which the nearest KeyInputNode is provided, with null as its default.
 */
package input.key

import app.compose.locals.LazyValueKey

object KeyInputLocals {
    val KeyInputModifierLocal: LazyValueKey<KeyInputNode?> = app.helpers.AppUtils.localOf(
        NullKeyInputNode
    )

    private object NullKeyInputNode : () -> Nothing? {
        override fun invoke(): Nothing? = null
    }
}
