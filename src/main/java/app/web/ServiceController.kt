/*
 * Owns the web connection state and the stored list of web server configs. The constructor posts
 * Idle and loads configs saved as a JSON array under "web_configs". disconnectIfConnected returns
 * the state to Idle and releases the connected holder.
 */
package app.web

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import app.core.ServiceRegistry
import app.data.DataMessagesCache
import preferences.AlarmPreferences
import com.belredor.eostoolspro.service.web.WebServerConfig
import com.google.gson.Gson

class ServiceController(
    val context: Context,
    val settingsPreferences: AlarmPreferences,
    val dataMessagesCache: DataMessagesCache
) {
    val stateLiveData: MutableLiveData<ConnectionState?> = MutableLiveData<ConnectionState?>()
    val stateView: MutableLiveData<ConnectionState?> = stateLiveData
    val webConfigs: ArrayList<WebServerConfig>
    val webConfigsView: ArrayList<WebServerConfig>

    init {
        // postValue applies later on the main thread, so stateView.value can still be null right
        // after construction.
        stateLiveData.postValue(ConnectionState.Idle)

        // Loading Stored WebServer Configs
        val savedWebConfigs = ArrayList<WebServerConfig>()
        val pfs: SharedPreferences = ServiceRegistry.getPreferences(
            settingsPreferences.context
        )
        val configString: String? = pfs.getString("web_configs", null)
        if (configString != null) {
            // Malformed JSON is logged and leaves the list empty rather than failing construction.
            try {
                val storedWebConfigs: Array<WebServerConfig>? =
                    Gson().fromJson(configString, Array<WebServerConfig>::class.java)
                if (storedWebConfigs != null) {
                    savedWebConfigs.addAll(storedWebConfigs.toList())
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        webConfigs = savedWebConfigs
        webConfigsView = webConfigs
    }

    fun disconnectIfConnected() {
        val cs = stateView.value
        if (cs is ConnectionState.Connected) {
            // Setting value requires the main thread; Idle is published before the holder releases
            // its WebView.
            stateLiveData.value = ConnectionState.Idle
            cs.service.release()
        }
    }
}
