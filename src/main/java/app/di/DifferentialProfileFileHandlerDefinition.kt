package app.di

import app.differential.ui.DifferentialProfileFileHandler
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin `viewModel` definition for [DifferentialProfileFileHandler]. */
val differentialProfileFileHandlerDefinition: Scope.(ParametersHolder) -> DifferentialProfileFileHandler = {
    DifferentialProfileFileHandler(
        get(), get(), get()
    )
}
