/*
 * Controls the geo-message server: start on a port, stop, observe state and read saved settings.
 */
package app.tcp.settings

import androidx.lifecycle.MutableLiveData
import com.belredor.model.tcpserver.TcpServerSettingsConfig

interface TcpServerControl {
    fun startServer(port: Int)
    fun stopServer(customStopPort: Boolean)
    val state: MutableLiveData<ConnectionState>
    fun getSettings(): TcpServerSettingsConfig
}
