/*
 * Stores TCP server settings as Gson JSON strings in the preferences that ServiceRegistry returns
 * for the AlarmPreferences context. There are two independent slots. loadSettings and saveSettings
 * use the raw-data key, while get and persistSettings use another key. Each loader falls back to
 * its own default config when its key is missing or unreadable.
 */
package app.tcp.settings

import app.core.ServiceRegistry
import com.belredor.model.tcpserver.TcpServerSettingsConfig
import com.google.gson.Gson
import preferences.AlarmPreferences

class TcpServerSettingsStore(val settingsPreferences: AlarmPreferences) :
    TcpServerSettingsRepository {

    override fun loadSettings(): TcpServerSettingsConfig {
        val preferences = ServiceRegistry.getPreferences(settingsPreferences.context)
        val settingsConfigStr = preferences.getString("raw_data_tcp_server_settings_config", null)

        // Three cases give the defaults (disabled, empty host, port 3980): a missing key, a parse
        // exception, or Gson returning null, as it does for the JSON text null.
        val config = settingsConfigStr?.let {
            try {
                Gson().fromJson(it, TcpServerSettingsConfig::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        } ?: TcpServerSettingsConfig(false, "", 3980)

        return config
    }

    override fun saveSettings(state: TcpServerSettingsConfig) {
        val editor = ServiceRegistry.getPreferences(settingsPreferences.context).edit()
        val settingsStr = Gson().toJson(state)

        editor.putString("raw_data_tcp_server_settings_config", settingsStr).apply()
    }

    /**
     * Writes the key that get() reads, not the one loadSettings reads.
     */
    override fun persistSettings(state: TcpServerSettingsConfig) {
        val editor = ServiceRegistry.getPreferences(settingsPreferences.context).edit()
        val settingsStr = Gson().toJson(state)

        editor.putString("tcp_server_settings_config", settingsStr).apply()
    }

    override fun get(): TcpServerSettingsConfig {
        val preferences = ServiceRegistry.getPreferences(settingsPreferences.context)
        val settingsConfigStr = preferences.getString("tcp_server_settings_config", null)

        val config = settingsConfigStr?.let {
            try {
                Gson().fromJson(it, TcpServerSettingsConfig::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        } ?: TcpServerSettingsConfig(false, "", 3967)

        return config
    }
}
