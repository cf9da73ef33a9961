/*
 * Maps sentence identifiers found in receiver output to enum constants, each holding the exact
 * string to match. fromType does a linear search over all constants.
 */
package com.belredor.eostoolspro.parser

import androidx.annotation.Keep

@Keep
@Suppress("EnumEntryName")
enum class GeoType(val type: String) {
    STARTED(">STARTED"),
    AMAN_ENTERPRISES("AmanEnterprises"),
    PGSV("PGSV"),
    LGSV("LGSV"),
    GAGSV("GAGSV"),
    GBGSV("GBGSV"),
    GPZDA("GPZDA"),
    GPVTG("GPVTG"),
    GPGSA("GPGSA"),
    GPGGA("GPGGA"),
    GPRMC("GPRMC"),
    GPGSV("GPGSV"),
    GPGST("GPGST"),
    GPGGL("GPGGL"),
    GPRMZ("GPRMZ"),
    GNGSA("GNGSA"),
    GLGSV("GLGSV"),
    GQGSV("GQGSV"),
    GIGSV("GIGSV"),
    PSAT("PSAT"),
    JK(">JK"),
    JI(">JI"),
    JSHOW(">JSHOW"),
    PLTIT("PLTIT"),
    UNKNOWN("");

    companion object {

        fun fromType(type: String): GeoType {
            val result = values().find {
                it.type == type
            }

            // Throws IllegalArgumentException for an unlisted identifier instead of returning
            // UNKNOWN; matching is case-sensitive, so "gpgga" fails.
            return requireNotNull(result) {
                "Can not find $type."
            }
        }
    }
}
