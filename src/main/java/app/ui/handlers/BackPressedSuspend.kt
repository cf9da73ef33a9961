/*
 * Suspending callback that, when invoked with any scope, sets the view model's exitRequested event
 * to true; the scope and result arguments are ignored.
 */
package app.ui.handlers

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

class BackPressedSuspend(private val viewModel: MainActivityViewModel, private val completion: Continuation<Unit>?) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) = invokeSuspend(Unit)

    suspend fun invokeSuspend(result: Any?) {
        viewModel.exitRequested.value = true
    }
}
