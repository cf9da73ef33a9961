/*
 * Observes connection state: when a reading service reports a measurement value, it attaches the
 * location cache processor; when the connection stops without user action, it tells the user with
 * a toast.
 */
package app.service2

import ntrip.ConnectionState
import app.helpers.AppHelpers
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.connection.service.DataReadingService

class ConnectionLostHandler(private val components: AppComponents) : (ConnectionState) -> Unit {

    override fun invoke(state: ConnectionState) {
        when (state) {
            is ConnectionState.OffsetMeasurementValue -> {
                (state.service as? DataReadingService<*, *>)?.let { service ->
                    service.addProcessors(components.dataCacheProcessor)
                }
            }
            is ConnectionState.Idle -> {}
            is ConnectionState.Stopped -> {
                // Stops the user asked for set manual, so only an unexpected loss shows the
                // message.
                if (!state.manual) {
                    AppHelpers.showToast(
                        components.context,
                        components.context.getString(R.string.tru_pulse_device_connection_lost)
                    )
                }
            }
            else -> {}
        }
    }
}
