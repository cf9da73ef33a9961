/*
 * Runnable for a handler that resumes a suspended coroutine with Unit directly on the running
 * thread, without dispatching it again.
 */
package app.dispatch

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.ExperimentalCoroutinesApi

class DispatchTask(private val continuation: CancellableContinuation<Unit>, private val dispatcher: HandlerContext) : Runnable {

    @OptIn(ExperimentalCoroutinesApi::class)
    override fun run() {
        with(continuation) { dispatcher.resumeUndispatched(Unit) }
    }

}
