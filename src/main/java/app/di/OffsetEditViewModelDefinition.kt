package app.di

import app.zalbelor.ZalbeLorSettings
import laser.offset.OffsetEditViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin `viewModel` definition for [OffsetEditViewModel]. */
val offsetEditViewModelDefinition: Scope.(ParametersHolder) -> OffsetEditViewModel = {
    OffsetEditViewModel(
        get(), get(), get<ZalbeLorSettings>(), get(), get(), get(), get(), get(),
    )
}
