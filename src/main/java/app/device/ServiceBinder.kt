/*
 * Binder base that exposes its bound service and accepts a binding callback from
 * ReadingController's connection.
 */
package app.device

import android.app.Service
import android.os.Binder
import app.service.ReadingController.ReadingServiceConnection.ServiceBindingCallback

abstract class ServiceBinder<SERVICE : Service?> : Binder() {

    abstract fun setCallback(callback: ServiceBindingCallback)

    abstract val service: SERVICE
}
