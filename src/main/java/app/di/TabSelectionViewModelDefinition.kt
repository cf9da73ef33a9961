package app.di

import app.config.TabSelectionViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin `viewModel` definition for [TabSelectionViewModel]. */
val tabSelectionViewModelDefinition: Scope.(ParametersHolder) -> TabSelectionViewModel = {
    TabSelectionViewModel()
}
