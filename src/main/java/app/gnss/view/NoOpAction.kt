/*
 * Shared zero-argument action that does nothing, for use where a completion callback is required
 * but no work follows.
 */
package app.gnss.view

object NoOpAction : kotlin.jvm.internal.Lambda<Any>(0), () -> Any {
    override fun invoke(): Any {
        return Unit
    }
}
