/*
 * Turns one GPGGA sentence into a fix record and copies that record into a Position model.
 * personalize reads the fields of splittedDetails by index and returns a new GpggaGeoInfo filled
 * with time, coordinates, quality, satellite count, altitude, geoid height and differential data,
 * or returns itself when any step throws. applyData then writes those fields onto a Position, so
 * it must be called on the instance that personalize returned for the parsed values to be set.
 */
package app.parser

import android.util.Log
import app.di2.DataModel
import app.helpers.AppHelpers
import app.lists.getFloatOrDefault
import app.lists.getIntOrDefault
import app.parsing.Deviatable
import app.parsing.ParserRegistry
import com.belredor.eostoolspro.parser.GeoInfo
import com.belredor.eostoolspro.parser.GeoType
import com.belredor.eostoolspro.parser.Position
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

@Suppress("all")
class GpggaGeoInfo(override val geoType: GeoType, override val details: String) : GeoInfo(geoType, details), Deviatable {
    var timeMillis: Long = 0
    var fixUtcTime: String? = null
    var latitude = 0.0
    var longitude = 0.0

    var fixQuality = 0
    var satsUsed = 0
    var altitude = 0f
    var heightOfGeoid = 0f
    var differentialAge = 0f
    var stationId: String? = null

    /**
     * Parses only the time of day, so "093015.00" gives 09:30:15 on the epoch day in UTC; the
     * fractional seconds are added separately.
     */
    val timeFormat: SimpleDateFormat = SimpleDateFormat("HHmmss", Locale.getDefault()).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    /**
     * Turns the fractional seconds of the raw time into milliseconds: "093015.25" gives "25",
     * which is padded to "250", so 250 ms; "093015" gives 0.
     */
    private fun fractionMillis(raw: String): Long {
        val fraction = raw.substringAfter('.', "")
        return fraction.take(3).padEnd(3, '0').toLongOrNull() ?: 0
    }

    override fun personalize(): GeoInfo {

        val rawDetails = splittedDetails

        return try {
            val latitude = ParserRegistry.parseLatitude(
                rawDetails.getOrNull(2) ?: "",
                rawDetails.getOrNull(3) ?: ""
            )
            val longitude = ParserRegistry.parseLongitude(
                rawDetails.getOrNull(4) ?: "",
                rawDetails.getOrNull(5) ?: ""
            )
            // GPGGA fields: 1 time, 2-3 latitude, 4-5 longitude, 6 fix quality, 7 satellites used,
            // 9 altitude, 11 geoid height, 13 differential age, 14 station id
            val timeMillis = try {

                // A blank time field uses the current system time, which is a full epoch value,
                // while a parsed time is only a time of day on the epoch day.
                val time = if(rawDetails[1].isNullOrBlank()) {
                    Date(System.currentTimeMillis())
                } else {
                    timeFormat.parse(rawDetails[1])?.let { Date(it.time + fractionMillis(rawDetails[1])) }
                }
                time
            } catch (ex : Exception) {
                ex.printStackTrace()
                Log.e("GPGGAGeoInfo", "Message: $details")
                Date(System.currentTimeMillis())
            }
            // Fields go into a new instance and this one stays unparsed; any exception below,
            // including rawDetails[14] on a sentence with fewer than 15 fields, lands in the outer
            // catch, which returns this.
            var result = GpggaGeoInfo(geoType, details)
            // This is time in ms from epoch UNIX time
            result.timeMillis = timeMillis?.time ?: 0

            // Saving the raw string of time in hhmmss.SS format
            result.fixUtcTime = rawDetails[1]

            latitude?.let { result.latitude = it.toDouble() }
            longitude?.let { result.longitude = it.toDouble() }
            result.fixQuality = rawDetails.getIntOrDefault(6, 0)!!
            result.altitude = rawDetails.getFloatOrDefault(9, 0f)
            result.heightOfGeoid = rawDetails.getFloatOrDefault(11, 0f)
            result.satsUsed = rawDetails.getIntOrDefault(7, 0)!!
            result.differentialAge = rawDetails.getFloatOrDefault(13, 0f)
            result.stationId = AppHelpers.removeWildcardSuffix(rawDetails[14])

            result
        } catch (e: Exception) {
            println("GeoInfo. Failed to personalize: $details")
            e.printStackTrace()
            this
        }
    }

    override fun applyData(model: DataModel) {
        // Only Position models are filled; any other model is left untouched.
        val position = (model as? Position) ?: return

        position.time = timeMillis
        position.fixUTCTime = fixUtcTime

        position.latitude = latitude
        position.longitude = longitude
        position.satsUsed = satsUsed

        // Picks the status whose position equals the GGA quality number; a number with no matching
        // status becomes Invalid.
        position.qualityStatus = Position.QualityStatus.values().firstOrNull {
            it.position == fixQuality
        } ?: Position.QualityStatus.Invalid

        position.altitude = altitude
        position.setHeightOfGeoid(heightOfGeoid)

        position.differential.age = differentialAge
        position.differential.stationId = stationId
    }
}
