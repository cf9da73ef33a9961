package app.parsing

import app.geo.FirmwareGeoInfo
import app.geo2.DeviationGeoInfo
import app.parser.GpggaGeoInfo
import app.parser.gsv.GsvInfo
import com.belredor.eostoolspro.parser.GeoInfo
import com.belredor.eostoolspro.parser.GeoType
import geo.track.TrackGeoInfo
import kotlin.reflect.KClass

/** The GeoInfo class that parses each sentence type, and the NMEA coordinate parsing. */
class ParserRegistry {
    val parserClasses: Map<GeoType, KClass<out GeoInfo>> = mapOf(
        GeoType.GPGGA to GpggaGeoInfo::class,
        GeoType.GPGSA to FirmwareGeoInfo::class,
        GeoType.GNGSA to FirmwareGeoInfo::class,
        GeoType.GPGST to DeviationGeoInfo::class,
        GeoType.GPVTG to TrackGeoInfo::class,
        GeoType.JI to app.geo3.PersonalizedGeoInfo::class,
        GeoType.JSHOW to app.geo4.PersonalizedGeoInfo::class,
        GeoType.PGSV to GsvInfo::class,
        GeoType.LGSV to GsvInfo::class,
        GeoType.GAGSV to GsvInfo::class,
        GeoType.GBGSV to GsvInfo::class,
        GeoType.GPGSV to GsvInfo::class,
        GeoType.GLGSV to GsvInfo::class,
        GeoType.GQGSV to GsvInfo::class,
        GeoType.GIGSV to GsvInfo::class,
        GeoType.PSAT to app.geo5.PersonalizedGeoInfo::class,
        GeoType.JK to com.belredor.eostoolspro.parser.jk.JkGeoInfo::class,
        GeoType.AMAN_ENTERPRISES to geoinfo.PersonalizedGeoInfo::class,
    )

    companion object {
        /** Latitude in degrees from ddmm.mmmm and N/S; null when the value is not a number. */
        fun parseLatitude(value: String, hemisphere: String): Double? =
            parseCoordinate(value, hemisphere == "S")

        /** Longitude in degrees from dddmm.mmmm and E/W; null when the value is not a number. */
        fun parseLongitude(value: String, hemisphere: String): Double? =
            parseCoordinate(value, hemisphere == "W")

        private fun parseCoordinate(value: String, negative: Boolean): Double? {
            val raw = value.toDoubleOrNull() ?: return null
            val degrees = (raw / 100).toInt()
            val result = degrees + (raw - degrees * 100) / 60
            return if (negative) -result else result
        }
    }
}
