package app.di

import android.content.Context
import app.network.NetworkApi
import app.network.NetworkRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin `single` definition for [NetworkRepository]. */
val networkRepositoryDefinition: Scope.(ParametersHolder) -> NetworkRepository = {
    NetworkRepository(get<Context>(), get<NetworkApi>())
}
