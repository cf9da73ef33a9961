/*
 * Timer task that probes probeUrl over HTTP; if the probe fails with an IOException, it stops data
 * reading and reconnects with the manager's stored server type, bundle and autoStart flag.
 */
package app.gnss

import java.io.IOException
import java.net.URL
import java.util.TimerTask
import java.net.HttpURLConnection

internal class NetworkCheckTask(private val manager: DifferentialManager) : TimerTask() {
    override fun run() {
        var hasNetworkConnection = false
        var urlConnection: HttpURLConnection? = null
        try {
            val url = URL(probeUrl)
            urlConnection = url.openConnection() as HttpURLConnection
            urlConnection.setRequestProperty("User-Agent", "Android")
            urlConnection.setRequestProperty("Connection", "close")
            // 1000 ms limits only the connect step.
            urlConnection.connectTimeout = 1000
            urlConnection.connect()
            // Reading responseCode sends the request and waits for a reply, so reaching the next
            // line means the network answered.
            urlConnection.responseCode
            hasNetworkConnection = true
        } catch (e: IOException) {
        } finally {
            urlConnection?.disconnect()
        }
        if (!hasNetworkConnection) {
            // stopDataReading clears service, so the connectToServer call below is not skipped by
            // its early return.
            manager.stopDataReading(StopReason.CANCELLED)
            manager.currentServerType.value?.let { serverType ->
                manager.connectionBundle?.let { bundle ->
                    manager.connectToServer(serverType, bundle, manager.autoStart)
                }
            }
        }
    }

    companion object {
        /** The address probed for internet access. */
        @Volatile
        var probeUrl = "https://www.google.com"
    }
}
