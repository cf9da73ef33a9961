package app.web

import com.google.gson.Gson

/** Posted each second after a page loads (kind 6): sends the receiver's latest position to the page as a message event. */
class HandlerTask(private val kind: Int, private val service: WebServiceHolder) : Runnable {
    override fun run() {
        val json = Gson().toJson(service.dataMessagesCache.position)
        service.webView?.evaluateJavascript("window.postMessage($json, '*')", null)
    }
}
