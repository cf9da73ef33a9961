package app.di

import app.network.NetworkApiClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin `single` definition for [NetworkApiClient]. */
val networkApiClientDefinition: Scope.(ParametersHolder) -> NetworkApiClient = {
    NetworkApiClient()
}
