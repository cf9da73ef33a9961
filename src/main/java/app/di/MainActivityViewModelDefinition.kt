package app.di

import app.ui.handlers.MainActivityViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin `viewModel` definition for [MainActivityViewModel]. */
val mainActivityViewModelDefinition: Scope.(ParametersHolder) -> MainActivityViewModel = {
    MainActivityViewModel(get(), get(), get(),get(),get())
}
