/*
 * On each loaded page, replaces the holder's timer with one that runs ReconnectTask every second
 * after a one-second delay, then publishes Connected.
 */
package app.web

import android.webkit.WebView
import java.util.Timer

class WebViewLoadedHandler(
    val service: WebServiceHolder,
    val settings: ServiceController
) : (WebView) -> Unit {

    override fun invoke(it: WebView) {
        service.reloadTimer?.cancel()
        Timer().apply {
            scheduleAtFixedRate(ReconnectTask(service), 1000, 1000)
            service.reloadTimer = this
        }

        settings.stateLiveData.value = ConnectionState.Connected(service)
    }
}
