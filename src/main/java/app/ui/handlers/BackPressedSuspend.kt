package app.ui.handlers

class BackPressedSuspend(private val viewModel: MainActivityViewModel) {

    suspend fun invokeSuspend(result: Any?) {
        // The result is ignored. Each call emits true on exitRequested.
        viewModel.exitRequested.emit(true)
    }
}
