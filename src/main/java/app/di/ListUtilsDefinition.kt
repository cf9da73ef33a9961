package app.di

import app.helpers.ListUtils
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin `single` definition for [ListUtils]. */
val listUtilsDefinition: Scope.(ParametersHolder) -> ListUtils = {
    ListUtils()
}
