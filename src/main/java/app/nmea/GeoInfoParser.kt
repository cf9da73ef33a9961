/*
 * Turns newline-separated sentence text into GeoInfo objects. Each line containing a comma has its
 * first field normalized to name a GeoType. The line is then rebuilt as a ParsedGeoInfo and
 * replaced by an instance of the class that ParserRegistry maps to that type. Lines without a
 * comma are dropped, and lines whose type cannot be resolved become an UnknownGeoInfo carrying the
 * raw line.
 */
package app.nmea

import android.util.Log
import app.di2.DataModel
import app.gnss.model.GeoInfoProvider
import app.parsing.Deviatable
import app.parsing.ParserRegistry
import com.belredor.eostoolspro.parser.GeoInfo
import com.belredor.eostoolspro.parser.GeoType

class GeoInfoParser : GeoInfoProvider {
    private val parsers = ParserRegistry()

    override fun queryGeoInfo(message: String): List<GeoInfo> {
        val lines = message.split("\n").toList()
        if (lines.isEmpty())
            return emptyList()

        return lines.mapNotNull {
            if (it.contains(",")) {
                val msgParts = it.split(",")
                if (msgParts.isNotEmpty()) {
                    var geoNameFromMessage: String =
                        msgParts.first().trim()

                    if (geoNameFromMessage.startsWith("$")) {
                        //Do nothing

                    } else {
                        val geoType = GeoType.values().find {
                            it.type == geoNameFromMessage
                        }
                        // A bare known type gets a $ prefix; otherwise anything before the first $
                        // is cut off, so ' xx$ABC' becomes '$ABC', and a field with neither is
                        // kept unchanged.
                        geoNameFromMessage = if (geoType != null) {
                            "$$geoNameFromMessage"

                        } else {
                            val indexOf = geoNameFromMessage.indexOf("$")
                            if (indexOf >= 0)
                                geoNameFromMessage.substring(indexOf, geoNameFromMessage.length)
                            else {
                                geoNameFromMessage
                            }
                        }
                    }
                    return@mapNotNull try {
                        val geoType = if (geoNameFromMessage.startsWith("$")) {
                            // Only the text after the first $ is looked up; if fromType throws,
                            // the catch below yields an UnknownGeoInfo for the line.
                            GeoType.fromType(geoNameFromMessage.substringAfter("$"))

                        } else {
                            GeoType.fromType(geoNameFromMessage)
                        }

                        // Skips the type and its following comma: for type 'ABC' in the line
                        // '$ABC,1,2', 1 + 3 + 1 = 5 leaves '1,2', which is rebuilt behind the enum
                        // constant's name rather than its type string.
                        val startIndex = it.indexOf(geoType.type) + geoType.type.length + 1
                        parseGeoInfo(
                            ParsedGeoInfo(
                                geoType, "$${geoType.name}," + it.substring(
                                    startIndex, it.length
                                )
                            )
                        )


                    } catch (e: Exception) {
                        e.printStackTrace()
                        Log.e(
                            "ArrowGeoInfoParser",
                            "Failed to parse '$geoNameFromMessage' on message '${it}'"
                        )

                        Log.e(
                            "ArrowGeoInfoParser",
                            "Full message: \n ${message}"
                        )

                        UnknownGeoInfo(GeoType.UNKNOWN, it)
                    }

                }
            }
            return@mapNotNull null
        }

    }

    fun parseGeoInfo(info: ParsedGeoInfo): GeoInfo {
        return try {

            // The registered class must declare a constructor taking exactly (GeoType, String). A
            // created object that is not Deviatable yields null, so the unparsed info is returned,
            // just as it is when no class is registered or any step throws.
            parsers.parserClasses[info.geoType]?.java
                ?.getDeclaredConstructor(GeoType::class.java, String::class.java)
                ?.newInstance(info.geoType, info.details)?.let {

                    if (it is Deviatable) {
                        return@let it.personalize()
                    }
                    return@let null
                } ?: info
        } catch (e: Exception) {
            Log.e(
                "NMEAParser",
                "Failed to parse: ${info.details}"
            )
            e.printStackTrace()
            info
        }
    }

    /**
     * Result for lines whose type could not be resolved; applying it leaves the DataModel
     * unchanged.
     */
    class UnknownGeoInfo(type: GeoType, details: String) : GeoInfo(
        type, details
    ) {
        override fun applyData(dataModel: DataModel) {
            // do nothing
        }
    }

    /**
     * Holds the type and rebuilt details between the two parsing steps and serves as the fallback
     * result; applying it changes nothing.
     */
    class ParsedGeoInfo(type: GeoType, details: String) : GeoInfo(
        type, details
    ) {
        override fun applyData(dataModel: DataModel) {
            // do nothing
        }
    }
}
