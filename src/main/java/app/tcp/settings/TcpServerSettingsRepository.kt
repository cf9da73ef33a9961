/*
 * Loads and stores server settings: the raw server uses loadSettings/saveSettings, the geo server
 * uses get/persistSettings.
 */
package app.tcp.settings

import com.belredor.model.tcpserver.TcpServerSettingsConfig

interface TcpServerSettingsRepository {
    fun loadSettings(): TcpServerSettingsConfig
    fun saveSettings(settings: TcpServerSettingsConfig)
    fun get(): TcpServerSettingsConfig
    fun persistSettings(serverSettingsConfig: TcpServerSettingsConfig)
}
