/*
 * Holds one receiver snapshot: position fields from a private GGA object exposed through
 * delegating properties, RMS deviations combined into HRMS, VRMS and 3DRMS, and per-constellation
 * satellite data. Satellite data arrives in parts through appendSatelliteInfo. Parts build up in
 * satellitesCollecting until a batch is full, then move into the public satellites map, which the
 * in-view and in-use counts read. In-use counts also depend on activeSatellites, which callers
 * fill.
 */
package com.belredor.eostoolspro.parser

import androidx.annotation.Keep
import app.di2.DataModel
import app.parser.gsv.Satellite
import com.belredor.eostoolspro.parser.gsv.SatelliteType
import com.belredor.eostoolspro.parser.gsv.Satellites
import com.belredor.eostoolspro.parser.jk.AtlasSubscriptionType
import java.util.EnumMap
import java.util.LinkedHashMap
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * As a data class, equals and copy cover every constructor parameter, including the private gga
 * and satellitesCollecting. copy is shallow, so a copy shares the same mutable GGA, maps and
 * nested objects.
 */
@Keep
data class Position(
    var time: Long = 0,

    var fixUTCTime: String? = null,
    var serialNumber: Int = -1,

    var firmware: String? = null,
    var options: String? = null,

    private val gga: GGA = GGA(),

    // RMS
    var rmsActive: Boolean = false,
    var deviation: Deviation = Deviation(),

    var mode: Int = 0,
    var trackDegrees: Float = 0F,
    var speadKnots: Float = 0F,
    var pdop: Float = 0F, var hdop: Float = 0F, var vdop: Float = 0F,

    var satsUsed: Int = 0,

    val differential: Differential = Differential(),

    val satellites: MutableMap<SatelliteType, Satellites> = EnumMap(SatelliteType::class.java),
    val activeSatellites: MutableMap<Int, MutableList<Int>> = LinkedHashMap<Int, MutableList<Int>>(),

    // internal data
    private val satellitesCollecting: MutableMap<SatelliteType, Satellites> =
        EnumMap(SatelliteType::class.java),

    // Atlas
    var isAtlasSubscriptionEnabled: Boolean = false,
    var atlasSubscriptionEndDate: String? = null,
    var atlasSubscriptionType: AtlasSubscriptionType? = null

) : DataModel {

    /**
     * Read-only here; the value is written only through setHeightOfGeoid.
     */
    val heightOfGeoidAboveEllipsoid: Float
        get() = gga.heightOfGeoid

    /**
     * From GGA
     */
    var altitude: Float
        get() = gga.altitude

        set(value) {
            gga.altitude = value
        }

    /**
     * Reads and writes go straight to gga, so they change the same object that equals and copy
     * see.
     */
    var latitude: Double
        get() = gga.latitude

        set(value) {
            gga.latitude = value
        }

    var longitude: Double
        get() = gga.longitude

        set(value) {
            gga.longitude = value
        }

    var qualityStatus: QualityStatus
        get() = gga.qualityStatus

        set(value) {
            gga.qualityStatus = value
        }


    /**
     * Horizontal RMS is the length of the latitude and longitude deviations, for example
     * deviations 3 and 4 give 5.0.
     */
    fun getHRMS(): Double {
        return sqrt(deviation.latitude.toDouble().pow(2.0) + deviation.longitude.toDouble().pow(2.0))
    }

    fun getVRMS(): Float {
        return deviation.altitude
    }

    val hrms: Double get() = getHRMS()

    val vrms: Float get() = getVRMS()

    /** Satellites in view over all published constellations, for Kotlin callers. */
    @get:JvmName("satellitesInViewCount")
    val countOfSatellitesInView: Int get() = getCountOfSatellitesInView()

    fun setHeightOfGeoid(geoid: Float) {
        gga.heightOfGeoid = geoid
    }


    // PRN 1..32 is GPS, everything else is treated as SBAS
    private fun detectType(prnNumber: Int): SatelliteType {
        var type: SatelliteType
        // PRN 0, negative PRNs and PRNs above 64 fall to SBAS as well, so only 1..32 ever yields
        // GPS.
        if (prnNumber in 1..32) {
            type = SatelliteType.GPS
        } else if (prnNumber in 33..64) {
            type = SatelliteType.SBAS
        } else {
            // by detecting the rest, must be exactly SBAS type
            type = SatelliteType.SBAS
        }

        return type
    }


    fun appendSatelliteInfo(type: SatelliteType, newSatellites: Satellites) {
        // A type with no pending batch stores the incoming one, but collecting stays null, so that
        // batch is not checked for fullness in this call. It can be published only on a later
        // call.
        var collecting = satellitesCollecting[type]
        if (collecting == null) {
            satellitesCollecting[type] = newSatellites
        } else {
            // When merging is refused, the incoming part is dropped and the pending batch is kept.
            if (collecting.canMerge(newSatellites)) {
                collecting.merge(newSatellites)
            }
        }

        if (collecting != null && collecting.isFull()) {
            // A full GPS batch is split by PRN, for example PRNs 5, 12 and 40 become a GPS group
            // of two and an SBAS group of one. Each group is published as a one-part Satellites
            // whose count is the group size, replacing only those types' entries.
            if (type == SatelliteType.GPS) {
                val infos = collecting.satellites

                val elseGroupedInfo = LinkedHashMap<SatelliteType, MutableList<Satellite>>()
                for (info in infos) {
                    val cType = detectType(info.prnNumber)
                    var satellitesInViewList = elseGroupedInfo[cType]
                    if (satellitesInViewList == null) {
                        satellitesInViewList = ArrayList<Satellite>()
                        elseGroupedInfo[cType] = satellitesInViewList
                    }
                    satellitesInViewList.add(info)
                }

                for (entry in elseGroupedInfo.entries) {
                    val cType = entry.key
                    val fixedSatellitesInViews = entry.value.toMutableList()

                    val constellationSatellites = Satellites(
                        cType,
                        1,
                        1,
                        fixedSatellitesInViews.size,
                        fixedSatellitesInViews
                    )
                    satellites[cType] = constellationSatellites
                }

                // Clearing the pending batch makes the next part for this type start a new batch.
                satellitesCollecting.remove(type)
            } else {
                satellites[type] = collecting
                satellitesCollecting.remove(type)
            }
        }
    }


    /**
     * Combines HRMS and VRMS the same way, for example HRMS 5 and VRMS 12 give 13.0.
     */
    fun get3DRMS(): Double {
        return sqrt(getHRMS().pow(2.0) + getVRMS().toDouble().pow(2.0))
    }


    fun getCountOfSatellitesInUse(satelliteType: SatelliteType): Int {
        val satellites = satellites[satelliteType]
        // Returns 0 when no batch has been published for the type.
        return satellites?.getSatsInUse(activeSatellites)?.size ?: 0
    }


    /**
     * Sums the satellites-in-view counts of the published constellations only, so pending batches
     * are not counted and an empty map gives 0.
     */
    fun getCountOfSatellitesInView(): Int {
        var result = 0
        val satellitesValues = satellites.values
        for (entry in satellitesValues) {
            result += entry.satellitesInView
        }
        return result
    }


    @Keep
    data class Differential(
        var age: Float = 0F,
        var stationId: String? = null
    )


    @Keep
    data class Deviation(
        var latitude: Float = 0F,
        var longitude: Float = 0F,
        var altitude: Float = 0F
    )

    @Keep
    data class GGA(
        var latitude: Double = 0.0,
        var longitude: Double = 0.0,
        var altitude: Float = 0f,
        var heightOfGeoid: Float = 0f, //GGA
        var qualityStatus: QualityStatus = QualityStatus.Invalid
    )


    @Keep
    enum class QualityStatus(val position: Int) {
        /**
         * Each position value is the numeric GGA fix quality code, from 0 to 8.
         */
        Invalid(0),
        GpsFix(1),
        DgpsFix(2),
        PpsFix(3),
        Rtk(4),
        FloatRtk(5),
        Estimated(6),
        ManualInput(7),
        Simulation(8);

        companion object

    }

}
