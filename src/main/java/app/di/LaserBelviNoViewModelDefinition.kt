package app.di

import app.belvino.LaserBelviNoViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin `viewModel` definition for [LaserBelviNoViewModel]. */
val laserBelviNoViewModelDefinition: Scope.(ParametersHolder) -> LaserBelviNoViewModel = {
    LaserBelviNoViewModel(get(), get(), get(), get(), get(), get())
}
