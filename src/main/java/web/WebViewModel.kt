package web

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import app.core.ServiceRegistry
import app.web.ConnectionState
import app.web.PageLoadListener
import app.web.ServiceController
import app.web.WebServerConfigMatcher
import app.web.WebServiceHolder
import app.web.WebViewLoadedHandler
import com.belredor.eostoolspro.service.web.WebServerConfig
import com.google.gson.Gson

/**
 * Loads an address into a WebView held by the ServiceController and keeps the recent addresses in
 * pref `web_configs`; webViewState tells the Web page which layout to show.
 */
class WebViewModel(
    private val context: Context,
    private val serviceController: ServiceController
) : ViewModel() {

    /** Not sealed: the Web page handles the states it knows and leaves its layout as it is for any other. */
    abstract class WebViewState {
        object Idle : WebViewState()
        data class ShowRecent(val recentPages: List<WebServerConfig>) : WebViewState()
        data class LoadWithURL(val address: String) : WebViewState()
        data class Content(val page: WebServiceHolder) : WebViewState()
    }

    /** The page being loaded or shown; a new load releases it, so an earlier page finishing late does not replace the new one. */
    var page: WebServiceHolder? = null
        private set
    private val state = MediatorLiveData<WebViewState>()
    val webViewState: LiveData<WebViewState> = state

    init {
        state.addSource(serviceController.stateView) { publish(it) }
    }

    /** An empty address opens the test page, which is not kept among the recent pages. */
    @SuppressLint("SetJavaScriptEnabled")
    fun loadUrl(address: String) {
        val url = address.ifEmpty { TEST_PAGE }
        if (address.isNotEmpty()) {
            serviceController.webConfigs.removeAll { it.url == address }
            serviceController.webConfigs.add(0, WebServerConfig(address))
            saveConfigs()
        }
        serviceController.disconnectIfConnected()
        page?.release()
        serviceController.stateLiveData.value = ConnectionState.Connecting(url)

        val service = WebServiceHolder(serviceController.dataMessagesCache)
        page = service
        service.url = url
        service.handler = Handler(Looper.getMainLooper())
        service.webView = WebView(context).apply {
            settings.javaScriptEnabled = true
            webViewClient = PageLoadListener(WebViewLoadedHandler(service, serviceController))
            loadUrl(url)
        }
    }

    fun deleteRecent(config: WebServerConfig) {
        serviceController.webConfigs.removeAll(WebServerConfigMatcher(config))
        saveConfigs()
        publish(serviceController.stateView.value)
    }

    private fun saveConfigs() {
        ServiceRegistry.getPreferences(serviceController.settingsPreferences.context).edit()
            .putString("web_configs", Gson().toJson(serviceController.webConfigs)).apply()
    }

    private fun publish(connection: ConnectionState?) {
        state.value = when (connection) {
            is ConnectionState.Connecting -> WebViewState.LoadWithURL(connection.url)
            is ConnectionState.Connected -> WebViewState.Content(connection.service)
            else -> if (serviceController.webConfigs.isEmpty()) WebViewState.Idle
                    else WebViewState.ShowRecent(serviceController.webConfigs.toList())
        }
    }

    companion object {
        /** Shows each update the page is sent (see app.web.HandlerTask). */
        const val TEST_PAGE = "data:text/html,<html><body><pre id='data'></pre><script>" +
            "window.addEventListener('message',function(e){document.getElementById('data').textContent=" +
            "JSON.stringify(e.data,null,1)})</script></body></html>"
    }
}
