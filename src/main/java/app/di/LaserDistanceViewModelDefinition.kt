package app.di

import app.zalbelor.ZalbeLorSettings
import app.offset.LaserDistanceViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin `viewModel` definition for [LaserDistanceViewModel]. */
val laserDistanceViewModelDefinition: Scope.(ParametersHolder) -> LaserDistanceViewModel = {
    LaserDistanceViewModel(
        get(), get(), get<ZalbeLorSettings>(), get(), get(), get()
    )
}
