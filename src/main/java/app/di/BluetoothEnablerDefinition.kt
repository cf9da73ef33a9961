package app.di

import android.content.Context
import app.helpers.BluetoothEnableCoroutine
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin `single` definition for [BluetoothEnabler]. */
internal val bluetoothEnablerDefinition: Scope.(ParametersHolder) -> BluetoothEnableCoroutine = {
    BluetoothEnableCoroutine(get<Context>())
}
