/*
 * Holds one web session's WebView, address, reload timer and handler, and tears them down on
 * release.
 */
package app.web

import android.os.Handler
import android.webkit.WebView
import app.data.DataMessagesCache
import java.util.Timer
import org.koin.core.component.KoinComponent

@Suppress("all")
class WebServiceHolder(val dataMessagesCache: DataMessagesCache) : KoinComponent {
    var webView : WebView? = null
    var url : String? = null
    /** The loaded address, as the Web page shows it. */
    val address: String? get() = url
    var reloadTimer : Timer? = null

    var handler : Handler? = null

    fun release() {
        // The timer is stopped first so that no ReconnectTask fires while the WebView is being
        // destroyed.
        reloadTimer?.cancel()
        reloadTimer?.purge()
        reloadTimer = null

        webView?.stopLoading()
        webView?.clearHistory();
        webView?.clearCache(true);
        webView?.loadUrl("about:blank");
        webView?.onPause();
        webView?.removeAllViews();
        webView?.destroyDrawingCache();
        // pauseTimers is global and pauses timers for every WebView in the process.
        webView?.pauseTimers();
        webView?.destroy();
        webView = null;
    }

}
