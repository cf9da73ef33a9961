package app.di

import android.content.Context
import app.rating.PlayStoreLauncher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin `single` definition for [PlayStoreLauncher]. */
val playStoreLauncherDefinition: Scope.(ParametersHolder) -> PlayStoreLauncher = {
    PlayStoreLauncher(get<Context>())
}
