package app.di

import android.content.Context
import app.permissions.PermissionProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin `single` definition for [PermissionProvider]. */
val permissionProviderDefinition: Scope.(ParametersHolder) -> PermissionProvider = {
    PermissionProvider(get<Context>())
}
