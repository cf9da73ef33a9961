/*
 * Reads a details string into positional fields plus an attribute map, and copies them into a
 * ChannelsSNRQuality model. personalize() builds a fresh instance from the same geoType and
 * details. It fills the fields from indices 2 to 6 and the last five entries of splittedDetails,
 * and fills the map from parseAttributes(). Any exception there returns the receiver unchanged.
 * applyData() then maps the fields onto model properties whose names differ, so calling it on an
 * instance that was never personalized copies nulls and zeros.
 */
package app.geo5

import com.belredor.eostoolspro.parser.GeoInfo
import com.belredor.eostoolspro.parser.GeoType
import app.parsing.Deviatable
import app.di2.DataModel
import app.gnss.model.ChannelsSNRQuality
import app.helpers.ListUtils

class PersonalizedGeoInfo(override val geoType: GeoType, override val details: String) :
    GeoInfo(geoType, details), Deviatable {

    var type: String? = null
    var subtype: String? = null
    var index: Int = 0
    var code: String? = null
    var scale: Float = 0f
    var colorCode: Int? = null
    var mode: String? = null
    var altitude: String? = null
    var offset: String? = null
    var comment: String? = null
    /**
     * Key is the GNSS name, value is (signal strength, unit). A duplicate name keeps its last
     * entry.
     */
    val attributes = mutableMapOf<String, Pair<Int, String>>()

    override fun personalize(): GeoInfo {
        val splittedDetails = splittedDetails
        return try {
            val infoPerson = PersonalizedGeoInfo(geoType, details)
            infoPerson.attributes.clear()
            // parseAttributes runs on the new instance, which holds the same details, so the
            // result matches this instance's own parse.
            infoPerson.attributes.putAll(infoPerson.parseAttributes())
            infoPerson.type = splittedDetails[2]
            infoPerson.subtype = splittedDetails[3]
            infoPerson.index = ListUtils.getIntOrDefault(4, 0, splittedDetails)
            infoPerson.code = splittedDetails[5]
            infoPerson.scale = ListUtils.getFloatOrDefault(splittedDetails, 6, 0F)
            // The tail fields are counted from the end, so the number of middle fields can vary.
            // With 12 entries, altitude is 7, offset 8, mode 9, color 10 and comment 11. Too few
            // entries throw IndexOutOfBoundsException, which the catch turns into returning this.
            infoPerson.altitude = splittedDetails[splittedDetails.lastIndex - 4]
            infoPerson.offset = splittedDetails[splittedDetails.lastIndex - 3]
            infoPerson.mode = splittedDetails[splittedDetails.lastIndex - 2]
            // Parsed as hexadecimal, so "FF" gives 255. Non-hex text throws and falls back to
            // this.
            infoPerson.colorCode = splittedDetails[splittedDetails.lastIndex - 1].toInt(16)
            splittedDetails[splittedDetails.lastIndex].let {
                // Drop everything from '*' on
                infoPerson.comment = if (it.contains("*")) it.substring(0, it.indexOf("*")) else it
            }
            return infoPerson
        } catch (e: Exception) {
            println("GeoInfo. Failed to personalize: $details")
            e.printStackTrace()
            this
        }
    }

    override fun applyData(model: DataModel) {
        // Any other model type is ignored.
        if (model !is ChannelsSNRQuality) return
        model.apply {
            channels.clear()
            // The model's channels are replaced wholly by this map, not merged.
            channels.putAll(attributes)
            // Inside apply the model's own mode and type take precedence, so the label is needed
            // to read this object's property.
            mode = this@PersonalizedGeoInfo.type
            type = subtype
            diffAge = index
            subscribedOptions = code
            distanceToBase = scale
            accStatsValue = colorCode
            hag = this@PersonalizedGeoInfo.mode
            rsf = altitude
            bsf = offset
            snt = comment
        }
    }

    fun parseAttributes(): Map<String, Pair<Int, String>> {
        // Takes the text after the first "(" up to the last ")", or the whole remainder if there
        // is no ")". "X(G1,G2)(40,35)(dB,dB)" yields "G1,G2)(40,35)(dB,dB", which splits into
        // three groups.
        val attrGroups = details.substringAfter("(").let {
            it.substring(0, it.lastIndexOf(")").takeIf { pos -> pos != -1 } ?: return@let it)
        }.split(")(")
        // Any group count other than exactly three gives an empty map.
        if (attrGroups.size != 3) {
            return mapOf()
        }
        val attributes = mutableMapOf<String, Pair<Int, String>>()
        try {
            val gnss = attrGroups[0].split(",")
            val signalStrength = attrGroups[1].split(",")
            val units = attrGroups[2].split(",")
            // Entries are matched by position across the three lists. A shorter strength or unit
            // list, or a non-integer strength, throws and empties the whole map.
            for (i in gnss.indices) {
                // Blank names are skipped, but the index still advances. In "G1,,G2" with
                // strengths "40,,35", G2 still pairs with 35.
                if (gnss[i].isBlank() || gnss[i] == ",") {
                    continue
                }
                attributes[gnss[i]] = Pair(
                    signalStrength[i].toInt(),
                    units[i]
                )
            }

        } catch (e: Exception) {
            e.printStackTrace()
            return mapOf()
        }
        return attributes
    }

}
