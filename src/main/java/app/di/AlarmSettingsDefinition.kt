package app.di

import android.content.Context
import alarm.format.AlarmSettings
import app.alarm.AlarmStorage
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin `single` definition for [AlarmSettings]. */
val alarmSettingsDefinition: Scope.(ParametersHolder) -> AlarmSettings = {
    AlarmSettings(get<Context>(), get<AlarmStorage>())
}
