// Stand-in (server data): a geoid grid file in the .dat layout GeoidSettings.readModelFile and
// MiscUtils.interpolateBicubic read, written from a given undulation formula so the expected height
// at any point is known. Serve its bytes with GeoidFileServer. Not part of the app.
package com.belredor.eostoolspro.stubs

import java.nio.ByteBuffer
import java.nio.ByteOrder

object GeoidGridFile {
    /**
     * Little-endian header (latMin, lonMin, latDelta, lonDelta as doubles; latNum, lonNum, kind=1 as
     * ints; 44 bytes), then latNum rows of lonNum floats: the undulation at latMin + i*latDelta,
     * lonMin + j*lonDelta.
     */
    fun bytes(
        latMin: Double, lonMin: Double, latDelta: Double, lonDelta: Double, latNum: Int, lonNum: Int,
        undulation: (lat: Double, lon: Double) -> Double
    ): ByteArray {
        val buffer = ByteBuffer.allocate(44 + latNum * lonNum * 4).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putDouble(latMin).putDouble(lonMin).putDouble(latDelta).putDouble(lonDelta)
        buffer.putInt(latNum).putInt(lonNum).putInt(1)
        for (i in 0 until latNum) for (j in 0 until lonNum) {
            buffer.putFloat(undulation(latMin + i * latDelta, lonMin + j * lonDelta).toFloat())
        }
        return buffer.array()
    }
}
