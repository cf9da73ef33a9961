package app.di

import alarm.format.AlarmSettings
import app.data.DataMessagesCache
import app.position.ui.StatusViewModel
import app.zalbelor.ZalbeLorSettings
import location.SettingsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin `viewModel` definition for the position tab's [StatusViewModel]. */
val statusPositionViewModelDefinition: Scope.(ParametersHolder) -> StatusViewModel = {
    StatusViewModel(get<AlarmSettings>(), get<DataMessagesCache>(), get<SettingsViewModel>(), get<ZalbeLorSettings>())
}
