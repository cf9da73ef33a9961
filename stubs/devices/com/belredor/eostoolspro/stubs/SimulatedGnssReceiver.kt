// Stand-in (device): a GNSS receiver on Bluetooth SPP. From the position and quality it is given it
// computes and streams, once per epoch, the sentences the app reads (GGA, GSA, GST, VTG, GSV for
// several constellations, $PSAT,RTKSTAT and the Bluetooth module's $AmanEnterprises status). It answers
// `ji` and `jk,show`, and records every command and every correction byte it receives. A `JBIN,<block>,<rate>`
// command adds one binary `$BIN` frame of that block to every later epoch. Not part of the app.
package com.belredor.eostoolspro.stubs

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.abs
import kotlin.math.floor

class SimulatedGnssReceiver(name: String = "Arrow Gold 1234", address: String = "00:11:22:33:44:55") :
    SimulatedDevice(name, address) {

    /**
     * A satellite in view: constellation talker (GP, GL, GA, GB, GQ, GI), PRN as this receiver family
     * numbers it (SBAS 33-64 under GP, GLONASS 65-96, BeiDou 100 + PRN), elevation, azimuth, SNR, used in the fix.
     */
    data class Satellite(val talker: String, val prn: Int, val elevation: Int, val azimuth: Int, val snr: Int, val used: Boolean)

    @Volatile var latitude = 45.5
    @Volatile var longitude = -73.5
    /** Height above mean sea level (GGA field 9) and geoid separation (field 11), metres. */
    @Volatile var altitude = 100.0
    @Volatile var geoidSeparation = -32.0
    /** GGA fix quality: 0 none, 1 GPS, 2 DGPS, 4 RTK fixed, 5 RTK float. */
    @Volatile var fixQuality = 2
    @Volatile var differentialAge = 3.0
    @Volatile var stationId = "0131"
    @Volatile var sigmaLatitude = 0.3
    @Volatile var sigmaLongitude = 0.4
    @Volatile var sigmaAltitude = 0.6
    @Volatile var pdop = 1.8
    @Volatile var hdop = 0.9
    @Volatile var vdop = 1.5
    @Volatile var trackDegrees = 90.0
    @Volatile var speedKnots = 0.0
    @Volatile var batteryPercent = 87
    @Volatile var serialNumber = 123456
    @Volatile var firmware = "6.8Ab01"
    @Volatile var bluetoothFirmware = "2.1.0"
    /** $PSAT,RTKSTAT: mode, receiving status, hex status bitmask, signal groups (signal, satellites, level A-D). */
    @Volatile var rtkMode = "RTK"
    @Volatile var rtkStatus = "FLOAT"
    @Volatile var rtkFlags = 0x5
    @Volatile var distanceToBase = 1.25
    @Volatile var signals = listOf(Triple("L1", 8, "A"), Triple("L2", 6, "B"), Triple("G1", 2, "C"))
    @Volatile var satellites = listOf(
        Satellite("GP", 2, 60, 45, 45, true), Satellite("GP", 5, 35, 120, 42, true),
        Satellite("GP", 12, 20, 200, 38, true), Satellite("GP", 25, 15, 300, 30, false),
        Satellite("GP", 46, 30, 190, 40, true), Satellite("GL", 70, 50, 80, 41, true),
        Satellite("GL", 71, 25, 150, 37, true), Satellite("GA", 11, 40, 250, 43, true),
        Satellite("GB", 119, 55, 10, 44, true), Satellite("GQ", 194, 45, 170, 39, false)
    )
    /** Milliseconds between epochs. */
    @Volatile var epochMillis = 1000L
    /** Epochs sent so far. */
    @Volatile var epochs = 0
        private set
    /** Binary blocks switched on by `JBIN` commands, and those whose frames go out with a wrong checksum. */
    val binBlocks: MutableSet<Int> = java.util.concurrent.CopyOnWriteArraySet()
    @Volatile var badBinBlocks = setOf<Int>()

    /** Commands the app wrote, as text lines without CR LF. */
    val commands: MutableList<String> = CopyOnWriteArrayList()
    private val corrections = ByteArrayOutputStream()
    /** Bytes the app wrote that are not command lines (differential corrections). */
    val correctionBytes: ByteArray get() = synchronized(corrections) { corrections.toByteArray() }
    @Volatile var connections = 0
        private set
    @Volatile private var link: OutputStream? = null

    override fun onConnected(toApp: OutputStream, fromApp: InputStream) {
        connections++
        link = toApp
        val generation = connections
        Thread({ stream(toApp, generation) }, "sim-receiver-out").apply { isDaemon = true }.start()
        Thread({ listen(fromApp, toApp) }, "sim-receiver-in").apply { isDaemon = true }.start()
    }

    /** Drops the link: the app's next read finds the stream ended. */
    fun disconnect() {
        val out = link ?: return
        link = null
        try { out.close() } catch (_: IOException) {}
    }

    private fun stream(out: OutputStream, generation: Int) {
        try {
            // the reader drops the first byte of each line (the LF of the CR LF before it)
            synchronized(out) { out.write('\n'.code); out.flush() }
            while (link === out && connections == generation) {
                epoch().forEach { send(out, it) }
                binBlocks.forEach { block -> synchronized(out) { out.write(binFrame(block, block in badBinBlocks) + CRLF); out.flush() } }
                epochs++
                Thread.sleep(epochMillis)
            }
        } catch (_: IOException) {
        } catch (_: InterruptedException) {
        }
    }

    private fun send(out: OutputStream, line: String) = synchronized(out) {
        out.write("$line\r\n".toByteArray(Charsets.US_ASCII))
        out.flush()
    }

    private fun listen(input: InputStream, out: OutputStream) {
        val line = ByteArrayOutputStream()
        val buffer = ByteArray(4096)
        while (true) {
            val n = try { input.read(buffer) } catch (_: IOException) { Thread.sleep(50); if (link !== out) return else continue }
            if (n < 0) return
            for (i in 0 until n) line.write(buffer[i].toInt())
            takeLines(line, out)
        }
    }

    /** Splits complete `$...\r\n` command lines from correction bytes. */
    private fun takeLines(pending: ByteArrayOutputStream, out: OutputStream) {
        var bytes = pending.toByteArray()
        while (bytes.isNotEmpty()) {
            if (bytes[0] != '$'.code.toByte()) {
                val next = bytes.indexOfFirst { it == '$'.code.toByte() }.let { if (it < 0) bytes.size else it }
                synchronized(corrections) { corrections.write(bytes, 0, next) }
                bytes = bytes.copyOfRange(next, bytes.size)
                continue
            }
            val end = String(bytes, Charsets.ISO_8859_1).indexOf("\r\n")
            if (end < 0) break
            val command = String(bytes, 1, end - 1, Charsets.US_ASCII)
            commands += command
            answer(command, out)
            bytes = bytes.copyOfRange(end + 2, bytes.size)
        }
        pending.reset()
        pending.write(bytes)
    }

    private fun answer(command: String, out: OutputStream) {
        Regex("JBIN,(\\d+),.*", RegexOption.IGNORE_CASE).matchEntire(command.trim())?.let { binBlocks += it.groupValues[1].toInt() }
        val reply = when (command.trim().lowercase(Locale.US)) {
            "ji" -> ">JI,$serialNumber,1,7,01012024,01/01/2024,01/01/2099,$firmware,0,SIM"
            // no paid correction-service subscription: no expiry date, no service bits
            "jk,show" -> ">JK,01/01/1900,0"
            else -> return
        }
        try { send(out, reply) } catch (_: IOException) {}
    }

    /** The sentences of one epoch, each with its NMEA checksum. */
    fun epoch(): List<String> {
        val time = utcTime()
        val used = satellites.filter { it.used }
        val lines = mutableListOf(
            "GPGGA,$time,${angle(latitude, 2)},${if (latitude >= 0) "N" else "S"},${angle(longitude, 3)}," +
                "${if (longitude >= 0) "E" else "W"},$fixQuality,${"%02d".format(used.size)},${f(hdop, 1)}," +
                "${f(altitude, 3)},M,${f(geoidSeparation, 3)},M,${f(differentialAge, 1)},$stationId",
            "GNGSA,A,3,${(used.map { it.prn.toString() } + List(12) { "" }).take(12).joinToString(",")}," +
                "${f(pdop, 1)},${f(hdop, 1)},${f(vdop, 1)},1",
            "GPGST,$time,${f(sigmaLatitude, 3)},0.0,0.0,0.0,${f(sigmaLatitude, 3)},${f(sigmaLongitude, 3)},${f(sigmaAltitude, 3)}",
            "GPVTG,${f(trackDegrees, 1)},T,,M,${f(speedKnots, 2)},N,${f(speedKnots * 1.852, 2)},K,D"
        )
        satellites.groupBy { it.talker }.forEach { (talker, inView) ->
            val pages = inView.chunked(4)
            pages.forEachIndexed { page, sats ->
                lines += "${talker}GSV,${pages.size},${page + 1},${inView.size}," +
                    sats.joinToString(",") { "${it.prn},${it.elevation},${it.azimuth},${it.snr}" } + ",1" // NMEA 4.10 signal id
            }
        }
        val names = signals.joinToString(",") { it.first }
        val counts = signals.joinToString(",") { it.second.toString() }
        val levels = signals.joinToString(",") { it.third }
        lines += "PSAT,RTKSTAT,$rtkMode,$rtkStatus,${differentialAge.toInt()},ATLAS,${f(distanceToBase, 2)}," +
            "($names)($counts)($levels),1.0,1.0,${f(altitude, 1)},${Integer.toHexString(rtkFlags).uppercase(Locale.US)},OK"
        return lines.map { "$" + it + "*" + checksum(it) } +
            "\$AmanEnterprises,STATUS,FW,$bluetoothFirmware,BAT,$batteryPercent,OK"
    }

    private fun utcTime(): String {
        val c = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        return "%02d%02d%02d.00".format(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND))
    }

    companion object {
        private val CRLF = "\r\n".toByteArray()

        /**
         * A `$BIN` frame: block id and payload length (little-endian), 16 payload bytes, the plain sum of the
         * payload bytes (little-endian), plus one when [badChecksum].
         */
        fun binFrame(block: Int, badChecksum: Boolean = false): ByteArray {
            val payload = ByteArray(16) { (0x20 + block % 64 + it).toByte() }
            val sum = payload.sumOf { it.toInt() and 0xFF } + if (badChecksum) 1 else 0
            fun le(v: Int) = byteArrayOf((v and 0xFF).toByte(), (v shr 8 and 0xFF).toByte())
            return "\$BIN".toByteArray() + le(block) + le(payload.size) + payload + le(sum)
        }

        /** XOR of the characters between `$` and `*`, two hex digits. */
        fun checksum(body: String): String = "%02X".format(body.fold(0) { acc, c -> acc xor c.code })

        /** Degrees as NMEA (d)ddmm.mmmmmm. */
        fun angle(degrees: Double, degreeDigits: Int): String {
            val a = abs(degrees)
            val d = floor(a).toInt()
            val minutes = (a - d) * 60
            return "%0${degreeDigits}d%09.6f".format(Locale.US, d, minutes)
        }

        private fun f(value: Double, decimals: Int) = "%.${decimals}f".format(Locale.US, value)
    }
}
