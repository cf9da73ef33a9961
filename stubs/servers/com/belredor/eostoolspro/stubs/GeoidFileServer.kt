// Stand-in (server): the geoid model file server. A small HTTP/1.1 server on 127.0.0.1 (free port) that
// answers GET /<path> with the bytes it was given for that path (200, Content-Length, then closes) and
// 404 for any other path. The app's NetworkApiClient.baseUrl points at [baseUrl]. Not part of the app.
package com.belredor.eostoolspro.stubs

import java.io.InputStream
import java.io.OutputStream
import java.net.Socket
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class GeoidFileServer(files: Map<String, ByteArray> = emptyMap()) : LoopbackServer() {
    /** Served files by path, without the leading slash (e.g. "models/geoid.dat"). */
    val files: MutableMap<String, ByteArray> = ConcurrentHashMap(files)
    /** Request lines (`GET /x HTTP/1.1`) in arrival order. */
    val requests: MutableList<String> = CopyOnWriteArrayList()
    /** When above 0, bodies go out in 128-byte pieces this many milliseconds apart (a slow network). */
    @Volatile var chunkDelayMillis = 0L
    /** Base URL with a trailing slash, e.g. http://127.0.0.1:40123/ */
    val baseUrl: String get() = "http://$host:$port/"

    /** Full URL of a served [path]. */
    fun url(path: String): String = baseUrl + path.removePrefix("/")

    override fun serve(client: Socket, input: InputStream, output: OutputStream) {
        val request = readHeaders(input)?.firstOrNull() ?: return
        requests += request
        val parts = request.split(" ")
        val path = parts.getOrElse(1) { "/" }.substringBefore('?').removePrefix("/")
        val body = files[path]
        if (parts.firstOrNull() != "GET" || body == null) {
            output.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".toByteArray())
        } else {
            output.write(("HTTP/1.1 200 OK\r\nContent-Type: application/octet-stream\r\n" +
                "Content-Length: ${body.size}\r\nConnection: close\r\n\r\n").toByteArray())
            if (chunkDelayMillis <= 0) output.write(body)
            else for (from in body.indices step 128) {
                output.write(body, from, minOf(128, body.size - from))
                output.flush()
                Thread.sleep(chunkDelayMillis)
            }
        }
        output.flush()
    }
}
