package app.di

import app.data.DataMessagesCache
import app.featureflags.RemoteConfigSource
import app.ixtatro.GeoidSettings
import app.rating.AppStatusSource
import app.rating.StoreLauncher
import app.reading.ReadingForwarder
import app.service.ReadingController
import app.settings.actions.SettingsViewModel
import app.settings.units.UnitSettingsViewModel
import app.zalbelor.ZalbeLorSettings
import coordinates.CoordinateViewModel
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

/** Koin `viewModel` definition for the coordinate format screen's [CoordinateViewModel]. */
val coordinateViewModelDefinition: Scope.(ParametersHolder) -> CoordinateViewModel = {
    CoordinateViewModel(get<location.SettingsViewModel>())
}

/** Koin `viewModel` definition for the units screen's [UnitSettingsViewModel]. */
val unitSettingsViewModelDefinition: Scope.(ParametersHolder) -> UnitSettingsViewModel = {
    UnitSettingsViewModel(get<location.SettingsViewModel>())
}
