/*
 * Bundles the long-lived service objects that the connection and Bluetooth handlers share, and
 * gives them one method that stops all of them together.
 */
package app.service2

import android.content.Context
import app.gnss.DifferentialManager
import app.location2.CachedLocationSource
import app.location2.EosLocationProcessor
import app.rawdata.RawDataManager
import app.service.ReadingController
import app.tcp.settings.TcpServerControl
import app.web.ServiceController
import com.belredor.eostoolspro.BluetoothStatusDelegate
import device.connection.TruPulseConnection
import location.SettingsViewModel

class AppComponents(
    val context: Context,
    val readingService: ReadingController,
    val truPulseDeviceConnection: TruPulseConnection,
    val dataCacheProcessor: CachedLocationSource,
    val locationProcessor: EosLocationProcessor,
    val differentialManager: DifferentialManager,
    val tcpServer: TcpServerControl,
    val webConnectionManager: ServiceController,
    val settingsManager: SettingsViewModel,
    val rawDataManager: RawDataManager,
) {
    /**
     * Built only on first access, from the stored context, so callers that never touch Bluetooth
     * status never create it.
     */
    val bluetoothStatusDelegate: BluetoothStatusDelegate by lazy {
        BluetoothStatusDelegate(context)
    }

    /**
     * Called by ServiceLifecycleHandler on Stopped and by BluetoothDeviceStateHandler when an
     * Arrow device drops; it stops raw data and location processing and the TCP server before the
     * reading, TruPulse, differential and web connections.
     */
    fun shutdown() {
        rawDataManager.stop()
        locationProcessor.close()
        tcpServer.stopServer(false)
        readingService.disconnect()
        truPulseDeviceConnection.disconnect()
        differentialManager.close()
        webConnectionManager.disconnectIfConnected()
    }
}
