package app.di

import app.values.EmptyValue
import location.SettingsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin `single` definition for [EmptyValue]. */
val emptyValueDefinition: Scope.(ParametersHolder) -> EmptyValue = {
    EmptyValue(get<SettingsViewModel>())
}
