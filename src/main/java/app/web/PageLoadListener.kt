/*
 * Forwards the WebView of each finished page load to the callback, ignoring the URL.
 */
package app.web

import android.webkit.WebView
import android.webkit.WebViewClient

class PageLoadListener(val callback: (WebView) -> Unit) : WebViewClient() {
    override fun onPageFinished(view: WebView, weburl: String) {
        callback.invoke(view)
    }
}
