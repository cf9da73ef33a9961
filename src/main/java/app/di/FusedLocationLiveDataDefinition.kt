package app.di

import android.content.Context
import app.status.location.FusedLocationLiveData
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin `single` definition for [FusedLocationLiveData]. */
val fusedLocationLiveDataDefinition: Scope.(ParametersHolder) -> FusedLocationLiveData = {
    FusedLocationLiveData(get<Context>())
}
