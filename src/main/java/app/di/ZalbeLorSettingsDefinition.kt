package app.di

import app.zalbelor.ZalbeLorSettings
import app.settings.SettingsStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin `single` definition for [ZalbeLorSettings]. */
val zalbeLorSettingsDefinition: Scope.(ParametersHolder) -> ZalbeLorSettings = {
    ZalbeLorSettings(get<SettingsStore>())
}
