package app.di

import app.permissions.PermissionProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import status.StatusViewModel

/** Koin `viewModel` definition for [StatusViewModel]. */
val statusViewModelDefinition: Scope.(ParametersHolder) -> StatusViewModel = {
    StatusViewModel(get<PermissionProvider>())
}
