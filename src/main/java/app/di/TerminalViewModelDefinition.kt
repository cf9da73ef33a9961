package app.di

import android.app.Application
import app.alarm.AlarmRepository
import app.data.DataMessagesCache
import app.rating.RequestState
import app.service.ReadingController
import app.terminal.handlers.TerminalViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin `viewModel` definition for [TerminalViewModel]. */
val terminalViewModelDefinition: Scope.(ParametersHolder) -> TerminalViewModel = {
    TerminalViewModel(
        get<AlarmRepository>(),
        get<RequestState>(),
        get<ReadingController>(),
        get<DataMessagesCache>(),
        get<Application>()
    )
}
