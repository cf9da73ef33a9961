package app.di

import android.content.Context
import app.rating.DeviceAppStatus
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin `single` definition for [DeviceAppStatus]. */
val deviceAppStatusDefinition: Scope.(ParametersHolder) -> DeviceAppStatus = {
    DeviceAppStatus(get<Context>())
}
