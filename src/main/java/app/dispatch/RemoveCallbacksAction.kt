/*
 * Completion callback that removes a pending DispatchTask from the target's handler, whatever the
 * cause.
 */
package app.dispatch

class RemoveCallbacksAction(private val target: HandlerContext, private val task: DispatchTask) : (Throwable?) -> Unit {

    override fun invoke(cause: Throwable?) {
        target.handler.removeCallbacks(task)
    }

}
