/*
 * Declares two suspending handlers, one for a parsed GeoInfo and one for raw bytes, each returning
 * an untyped result.
 */
package app.parser2

import com.belredor.eostoolspro.parser.GeoInfo

interface GeoDataHandler {
    suspend fun processGeoInfo(geoInfo: GeoInfo): Any
    suspend fun parseData(data: ByteArray): Any
}
