package app.di

import app.config.zalbelor.ZalbeLorViewModel
import app.file.FileProvider
import app.permissions.PermissionProvider
import app.profiles.ZalbeLorProfilesManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin `viewModel` definition for [ZalbeLorViewModel]. */
val zalbeLorViewModelDefinition: Scope.(ParametersHolder) -> ZalbeLorViewModel = {
    ZalbeLorViewModel(get<ZalbeLorProfilesManager>(), get<FileProvider>(), get<PermissionProvider>())
}
