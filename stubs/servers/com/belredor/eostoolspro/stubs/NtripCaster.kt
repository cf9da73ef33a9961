// Stand-in (server): a small NTRIP caster and a direct-IP correction server on 127.0.0.1. The caster
// answers a sourcetable request with its STR rows, checks Basic auth against the user it is given
// (401 otherwise), and for a mount point in its table replies ICY 200 OK and streams correction bytes,
// recording what the client sends upstream (GGA). Not part of the app.
package com.belredor.eostoolspro.stubs

import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.Base64
import java.util.concurrent.CopyOnWriteArrayList

/** A TCP server on a free loopback port; each accepted client is served on its own thread. */
abstract class LoopbackServer : AutoCloseable {
    @Volatile private var server = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
    val host: String = "127.0.0.1"
    val port: Int = server.localPort
    private val clients = CopyOnWriteArrayList<Socket>()
    @Volatile private var closed = false

    init { listen(server) }

    private fun listen(server: ServerSocket) {
        Thread({
            while (!server.isClosed) {
                val client = try { server.accept() } catch (_: IOException) { break }
                clients += client
                Thread({ try { client.use { serve(it, it.getInputStream(), it.getOutputStream()) } } catch (_: IOException) {} },
                    "stub-server-client").apply { isDaemon = true }.start()
            }
        }, "stub-server").apply { isDaemon = true }.start()
    }

    protected abstract fun serve(client: Socket, input: InputStream, output: OutputStream)

    /** Writes [chunk] every [periodMillis] until the client goes or the server closes. */
    protected fun stream(client: Socket, output: OutputStream, chunk: ByteArray, periodMillis: Long) {
        while (!client.isClosed && clients.contains(client)) {
            output.write(chunk)
            output.flush()
            Thread.sleep(periodMillis)
        }
    }

    /** The request line and headers up to the blank line; null when the client closes first. */
    protected fun readHeaders(input: InputStream): List<String>? {
        val lines = mutableListOf<String>()
        val line = StringBuilder()
        while (true) {
            val b = input.read()
            if (b < 0) return null
            if (b == '\n'.code) {
                val text = line.toString().trimEnd('\r')
                if (text.isEmpty()) return lines
                lines += text
                line.clear()
            } else line.append(b.toChar())
        }
    }

    /** Closes every client's socket, as a server dropping its clients; it keeps listening. */
    fun dropClients() {
        clients.forEach { try { it.close() } catch (_: IOException) {} }
        clients.clear()
    }

    /** Goes away for [millis] (clients dropped, connections refused), then listens again on the same port. */
    fun goAway(millis: Long) {
        server.close()
        dropClients()
        Thread({
            Thread.sleep(millis)
            if (!closed) server = ServerSocket(port, 50, InetAddress.getLoopbackAddress()).also { listen(it) }
        }, "stub-server-back").apply { isDaemon = true }.start()
    }

    override fun close() {
        closed = true
        server.close()
        clients.forEach { try { it.close() } catch (_: IOException) {} }
        clients.clear()
    }
}

class NtripCaster(
    private val user: String,
    private val password: String,
    /** Mount point rows: name, country, latitude, longitude. */
    val mountPoints: List<Triple<String, String, Pair<Double, Double>>> = listOf(
        Triple("MONT00CAN0", "CAN", 45.50 to -73.57),
        Triple("QUEB00CAN0", "CAN", 46.81 to -71.21),
        Triple("TORO00CAN0", "CAN", 43.65 to -79.38)
    ),
    /** The correction bytes streamed to a connected client, once per period. */
    val corrections: ByteArray = byteArrayOf(0xD3.toByte(), 0x00, 0x13, 0x3E, 0xD7.toByte(), 0x00, 0x01, 0x02),
    private val periodMillis: Long = 200,
    /** Pause before the ICY 200 OK reply, as a network's round trip. */
    private val replyDelayMillis: Long = 0
) : LoopbackServer() {
    /** Request lines (`GET /x HTTP/1.1`) in arrival order. */
    val requests: MutableList<String> = CopyOnWriteArrayList()
    /** Lines the client sent after its request headers (GGA upstream). */
    val upstream: MutableList<String> = CopyOnWriteArrayList()

    override fun serve(client: Socket, input: InputStream, output: OutputStream) {
        val headers = readHeaders(input) ?: return
        val request = headers.first()
        requests += request
        val authorized = headers.any {
            it.equals("Authorization: Basic " + Base64.getEncoder().encodeToString("$user:$password".toByteArray()), true)
        }
        val path = request.split(" ").getOrElse(1) { "/" }.removePrefix("/")
        when {
            path.isEmpty() -> {
                val table = mountPoints.joinToString("") { (name, country, at) ->
                    "STR;$name;$name;RTCM 3.2;1004(1),1005(10);2;GPS+GLO;SIMNET;$country;${at.first};${at.second};1;0;sim;none;B;N;9600;\r\n"
                } + "ENDSOURCETABLE\r\n"
                output.write(("SOURCETABLE 200 OK\r\nServer: NTRIP stub\r\nContent-Type: text/plain\r\n" +
                    "Content-Length: ${table.length}\r\n\r\n$table").toByteArray())
                output.flush()
            }
            !authorized -> {
                output.write("HTTP/1.1 401 Unauthorized\r\nWWW-Authenticate: Basic realm=\"/$path\"\r\n\r\n".toByteArray())
                output.flush()
            }
            mountPoints.none { it.first == path } -> {
                output.write("HTTP/1.1 404 Not Found\r\n\r\n".toByteArray())
                output.flush()
            }
            else -> {
                Thread.sleep(replyDelayMillis)
                output.write("ICY 200 OK\r\n\r\n".toByteArray())
                output.flush()
                Thread({ readLines(input) }, "stub-caster-upstream").apply { isDaemon = true }.start()
                stream(client, output, corrections, periodMillis)
            }
        }
    }

    private fun readLines(input: InputStream) {
        val line = StringBuilder()
        while (true) {
            val b = try { input.read() } catch (_: IOException) { -1 }
            if (b < 0) return
            if (b == '\n'.code) { if (line.isNotBlank()) upstream += line.toString().trim(); line.clear() } else line.append(b.toChar())
        }
    }
}

/** Direct-IP correction server: streams its bytes to every client right after accept. */
class DirectIpServer(
    val corrections: ByteArray = byteArrayOf(0xD3.toByte(), 0x00, 0x04, 0x4C, 0xE0.toByte(), 0x00, 0x80.toByte()),
    private val periodMillis: Long = 200
) : LoopbackServer() {
    override fun serve(client: Socket, input: InputStream, output: OutputStream) =
        stream(client, output, corrections, periodMillis)
}
