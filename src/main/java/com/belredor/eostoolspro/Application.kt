/*
 * Starts Koin when the process is created, then takes the injected AppComponents and attaches
 * observers that never detach to three live data sources: the reading service, the device
 * connection, and Bluetooth connection state. Each handler is wrapped in ConnectionObserver, also
 * imported under the aliases ChangeObserver and StateObserver.
 */
package com.belredor.eostoolspro

import app.service2.ConnectionObserver as ChangeObserver
import app.service2.ConnectionObserver as StateObserver
import app.di2.KoinSetupLambda
import app.service2.AppComponents
import app.service2.BluetoothDeviceStateHandler
import app.service2.ConnectionLostHandler
import app.service2.ConnectionObserver
import app.service2.ServiceLifecycleHandler
import org.koin.android.ext.android.inject
import org.koin.core.context.startKoin

@Suppress("unused")
class Application: android.app.Application() {
    private val lazyAppModel: Lazy<AppComponents> = inject()
    override fun onCreate() {
        super.onCreate()
        val koinSetup = KoinSetupLambda(this)
        startKoin(koinSetup)
        // The lazy inject is read only after startKoin, since it resolves from the started Koin
        // context.
        val appComponents = lazyAppModel.value
        appComponents.readingService
            .liveData
            .observeForever(ChangeObserver(ServiceLifecycleHandler(appComponents)))
        appComponents.truPulseDeviceConnection
            .liveData
            .observeForever(ConnectionObserver(ConnectionLostHandler(appComponents)))
        // registerReceiver registers the broadcast receiver first and returns it, so its live data
        // is observed only after registration.
        appComponents.bluetoothStatusDelegate
            .registerReceiver()
            .bluetoothConnectionStateLive
            .observeForever(StateObserver(BluetoothDeviceStateHandler(appComponents)))
    }
}
