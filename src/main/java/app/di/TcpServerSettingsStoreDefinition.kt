package app.di

import preferences.AlarmPreferences
import app.tcp.settings.TcpServerSettingsStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin `single` definition for [TcpServerSettingsStore]. */
val tcpServerSettingsStoreDefinition: Scope.(ParametersHolder) -> TcpServerSettingsStore = {
    TcpServerSettingsStore(get<AlarmPreferences>())
}
