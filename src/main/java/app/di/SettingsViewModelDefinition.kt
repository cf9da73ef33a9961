package app.di

import app.data.DataMessagesCache
import app.featureflags.RemoteConfigSource
import app.ixtatro.GeoidSettings
import app.rating.AppStatusSource
import app.rating.StoreLauncher
import app.reading.ReadingForwarder
import app.service.ReadingController
import app.settings.actions.SettingsViewModel
import app.zalbelor.ZalbeLorSettings
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin `viewModel` definition for the settings home's [SettingsViewModel]. */
val settingsViewModelDefinition: Scope.(ParametersHolder) -> SettingsViewModel = {
    SettingsViewModel(
        get<ReadingController>(),
        get<location.SettingsViewModel>(),
        get<DataMessagesCache>(),
        get<ReadingForwarder>(),
        get<AppStatusSource>(),
        get<StoreLauncher>(),
        get<ZalbeLorSettings>(),
        get<GeoidSettings>(),
        get<RemoteConfigSource>()
    )
}

