package app.di

import app.ui.OffsetViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin `viewModel` definition for [OffsetViewModel]. */
val offsetViewModelDefinition: Scope.(ParametersHolder) -> OffsetViewModel = {
    OffsetViewModel(
        get(), get()
    )
}
