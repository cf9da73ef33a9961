/*
 * Contract returning a list of GeoInfo for a given ppi string.
 */
package app.gnss.model

import com.belredor.eostoolspro.parser.GeoInfo

interface GeoInfoProvider {
    fun queryGeoInfo(ppi: String): List<GeoInfo>
}
