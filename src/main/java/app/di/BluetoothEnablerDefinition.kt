package app.di

import android.content.Context
import app.helpers.BluetoothEnabler
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin `single` definition for [BluetoothEnabler]. */
val bluetoothEnablerDefinition: Scope.(ParametersHolder) -> BluetoothEnabler = {
    BluetoothEnabler(get<Context>())
}
