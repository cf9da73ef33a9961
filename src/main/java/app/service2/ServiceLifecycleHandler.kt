/*
 * Drives the background services from connection state. When a reading service reports a
 * measurement value, the handler attaches the cache and location processors, starts the
 * notification service, reconnects a differential source flagged for auto start, and starts the
 * TCP server if it is enabled. On Stopped it stops the notification service and shuts down every
 * component.
 */
package app.service2

import android.os.Bundle
import android.util.Log
import ntrip.ConnectionState
import app.helpers.ListUtils
import com.belredor.eostoolspro.connection.service.DataReadingService
import com.belredor.eostoolspro.service.alarm.NotificationService
import com.belredor.model.differential.DifferentialServerType
import com.google.gson.Gson
import differential.state.DifferentialState

class ServiceLifecycleHandler(private val components: AppComponents) : (ConnectionState) -> Unit {

    override fun invoke(state: ConnectionState) {
        when (state) {
            is ConnectionState.OffsetMeasurementValue -> {
                (state.service as? DataReadingService<*, *>)?.let { service ->
                    service.addProcessors(components.dataCacheProcessor)
                    // Both processors join the service only if it is a DataReadingService; any
                    // other service type skips this step but still gets the notification and
                    // auto-start steps below.
                    service.addProcessors(components.locationProcessor)
                }

                NotificationService.startService(components.context)

                // Connect to the differential source if it is set to auto start
                val manager = components.differentialManager
                // With no current server type set, no differential connection is attempted.
                manager.currentServerType.value?.let { type ->
                    val params = when (type) {
                        // The live state for NTRIP must hold an NtripDifferentialState; the cast
                        // throws if it is null or another subtype. A null autoStart counts as off,
                        // missing text fields become empty strings, and https defaults to false.
                        DifferentialServerType.NTRIP -> (manager.getServerStateLive(type).value as DifferentialState.NtripDifferentialState).let { ntripState ->
                            if (ntripState.autoStart == true) ListUtils.prepareNTRIPConnectionParams(
                                ntripState.ip ?: "", ntripState.port ?: "", ntripState.login ?: "",
                                ntripState.password ?: "", ntripState.mountpoint,
                                ntripState.httpsEnabled ?: false
                            ) else null
                        }

                        // For DIP, the connection parameters are a Bundle with ipAddress and port;
                        // a null host or port becomes an empty string.
                        DifferentialServerType.DIP -> (manager.getServerStateLive(type).value as DifferentialState.DipDifferentialState).let { dipState ->
                            if (dipState.autoStart == true) Bundle().apply {
                                putString("ipAddress", dipState.ip ?: "")
                                putString("port", dipState.port ?: "")
                            } else null
                        }

                        // For radio, the Bundle carries the Bluetooth device name and address
                        // under the keys connectToServer receives.
                        DifferentialServerType.RADIO -> (manager.getServerStateLive(type).value as DifferentialState.RadioDifferentialState).let { radioState ->
                            if (radioState.autoStart == true) Bundle().apply {
                                putString("bluetoothDeviceName", radioState.deviceName ?: "")
                                putString("bluetoothDeviceAddress", radioState.deviceAddress ?: "")
                            } else null
                        }
                    }

                    // A null result means the selected source is not set to auto start, so no
                    // connection is made.
                    params?.let {
                        Log.d("DifferentialManager", "Start if we have auto configured")
                        manager.connectToServer(type, it, true)
                    }
                }

                // Start TcpServer
                components.tcpServer.getSettings().let { info ->
                    if (info.enable) {
                        // The settings are read fresh on each measurement-value event, and the
                        // server starts on the stored port only when enable is set.
                        components.tcpServer.startServer(info.port)
                        Log.d("TcpCommunicationService", "Auto start with params: ${Gson().toJson(info)}")
                    }
                }
            }

            is ConnectionState.Stopped -> {
                NotificationService.stopService(components.context)
                // This shutdown also closes the differential and web connections opened above, so
                // a later measurement value must start them again.
                components.shutdown()
            }

            is ConnectionState.Idle -> {}
            else -> {}
        }
    }
}
