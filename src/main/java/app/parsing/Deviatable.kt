package app.parsing

import com.belredor.eostoolspro.parser.GeoInfo

/** A GeoInfo that can parse its details into a filled copy of itself. */
interface Deviatable {
    fun personalize(): GeoInfo
}
