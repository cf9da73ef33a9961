package app.di

import android.content.Context
import app.status.location.GpsLocationLiveData
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin `single` definition for [GpsLocationLiveData]. */
val gpsLocationLiveDataDefinition: Scope.(ParametersHolder) -> GpsLocationLiveData = {
    GpsLocationLiveData(get<Context>())
}
