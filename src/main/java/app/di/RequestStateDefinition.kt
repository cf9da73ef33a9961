package app.di

import app.rating.RequestState
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin `single` definition for [RequestState]. */
val requestStateDefinition: Scope.(ParametersHolder) -> RequestState = {
    RequestState()
}
