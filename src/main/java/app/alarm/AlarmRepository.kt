package app.alarm

import app.settings.AppPreferences

/** Alarm settings storage: the app preferences that [alarm.format.AlarmSettings] reads and writes. */
typealias AlarmRepository = AppPreferences

typealias AlarmStorage = AppPreferences
