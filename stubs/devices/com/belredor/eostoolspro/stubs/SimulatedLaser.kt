// Stand-in (device): a laser rangefinder on Bluetooth SPP. On each fire() it sends one
// `$PLTIT,HV,<HD>,M,<AZ>,D,<INC>,D,<SD>,M*CS` shot computed from the slope distance, azimuth and
// inclination it is given (horizontal distance = slope distance x cos(inclination)). Not part of the app.
package com.belredor.eostoolspro.stubs

import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.Locale
import kotlin.math.cos

class SimulatedLaser(name: String = "TP360B 5678", address: String = "00:11:22:33:44:66") :
    SimulatedDevice(name, address) {

    @Volatile private var link: OutputStream? = null

    override fun onConnected(toApp: OutputStream, fromApp: InputStream) {
        link = toApp
    }

    /** Drops the link: the app's next read finds the stream ended. */
    fun disconnect() {
        link?.close()
        link = null
    }

    /** Sends one shot: [slopeDistance] in metres, [azimuth] and [inclination] in degrees. */
    fun fire(slopeDistance: Double, azimuth: Double, inclination: Double) {
        val horizontal = slopeDistance * cos(Math.toRadians(inclination))
        val body = "PLTIT,HV,${f(horizontal)},M,${f(azimuth)},D,${f(inclination)},D,${f(slopeDistance)},M"
        val out = link ?: throw IOException("the app has not connected to the laser")
        synchronized(out) {
            out.write("$$body*${SimulatedGnssReceiver.checksum(body)}\r\n".toByteArray(Charsets.US_ASCII))
            out.flush()
        }
    }

    private fun f(value: Double) = "%.2f".format(Locale.US, value)
}

/** Stand-in (device): a Bluetooth radio modem that streams correction bytes to the app once connected. */
class SimulatedRadio(
    name: String = "Radio RX 9012",
    address: String = "00:11:22:33:44:77",
    val corrections: ByteArray = byteArrayOf(0xD3.toByte(), 0x00, 0x02, 0x3F, 0x40),
    private val periodMillis: Long = 200
) : SimulatedDevice(name, address) {
    override fun onConnected(toApp: OutputStream, fromApp: InputStream) {
        Thread({
            try {
                while (true) {
                    toApp.write(corrections)
                    toApp.flush()
                    Thread.sleep(periodMillis)
                }
            } catch (_: IOException) {
            } catch (_: InterruptedException) {
            }
        }, "sim-radio").apply { isDaemon = true }.start()
    }
}
