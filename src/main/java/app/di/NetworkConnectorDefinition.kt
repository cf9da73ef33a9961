package app.di

import android.content.Context
import app.network.NetworkConnector
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin `single` definition for [NetworkConnector]. */
val networkConnectorDefinition: Scope.(ParametersHolder) -> NetworkConnector = {
    NetworkConnector(get<Context>())
}
