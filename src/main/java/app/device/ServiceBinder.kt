package app.device

import android.app.Service
import android.os.Binder
import app.service.ServiceBindingCallback
import com.belredor.eostoolspro.connection.service.DataReadingService

/**
 * getService returns DataReadingService whatever SERVICE is bound to.
 */
abstract class ServiceBinder<SERVICE : Service> : Binder() {

    abstract fun setCallback(callback: ServiceBindingCallback?)

    abstract fun getService(): DataReadingService
}
