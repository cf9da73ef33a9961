package app.di

import android.content.Context
import app.helpers.AppUtils
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin `single` definition for [AppUtils]. */
val appUtilsDefinition: Scope.(ParametersHolder) -> AppUtils = {
    AppUtils(get<Context>())
}
