/*
 * Observer that fills the map extras dialog from each location's `gpsPosition`. It writes the UTC
 * time, DOP values, differential status, age and station, RMS figures and per-constellation
 * satellite counts. The time field uses the `rootView` captured at creation. The other groups
 * re-read `fragment.view` and are skipped when it is null.
 */
package app.status.location

import android.view.View
import android.widget.TextView
import app.gnss.model.GnssFormatUtils
import app.location.LocationValues
import app.position.ui.QualityStatusText
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.parser.gsv.SatelliteType

class PositionTextUpdater constructor(
    private val rootView: View,
    private val fragment: MapExtrasDialogFragment
) : (LocationValues) -> Unit {
    override fun invoke(location: LocationValues) {
        val sample = location.gpsPosition

        // Shows the raw fix time followed by the sample time in the fragment's UTC `HH:mm:ss`
        // format, for example "140509.00 (14:05:09)".
        rootView.findViewById<TextView>(R.id.utcTimeContent).text =
            "${sample.fixUTCTime} (${fragment.timeFormat.format(sample.time)})"

        fragment.view?.let { view ->
            view.findViewById<TextView>(R.id.pDopContent).text = "${sample.pdop}"
            view.findViewById<TextView>(R.id.hDopContent).text = "${sample.hdop}"
            view.findViewById<TextView>(R.id.vDopContent).text = "${sample.vdop}"
        }

        // Shows the numeric quality code followed by its text for the fragment's context.
        fragment.view?.let { view ->
            view.findViewById<TextView>(R.id.diffStatusContent).text =
                "${GnssFormatUtils.toQualityCode(sample.qualityStatus)} " +
                    "(${QualityStatusText.format(sample.qualityStatus, fragment.context)})"

            // The resource string is used as a format pattern, with the age inserted as its string
            // form.
            view.findViewById<TextView>(R.id.diffAgeContent).text =
                fragment.getString(R.string.extra_dialog_s_sec).format(sample.differential.age.toString())

            // The station id is parsed as an integer, so "0042" shows as "42". A null or
            // non-numeric id shows as empty.
            view.findViewById<TextView>(R.id.diffStationIdContent).text =
                sample.differential.stationId?.toIntOrNull()?.toString() ?: ""
        }

        fragment.view?.let { view ->
            view.findViewById<TextView>(R.id.threedRmsContent).text =
                GnssFormatUtils.roundTo(sample.get3DRMS(), 4).toString()

            view.findViewById<TextView>(R.id.vRmsContent).text =
                "${sample.vrms}"
        }

        fragment.view?.let { view ->
            view.findViewById<TextView>(R.id.satellitesContent).text =
                "${sample.satsUsed}"
            view.findViewById<TextView>(R.id.totalSatInViewContent).text =
                "${sample.countOfSatellitesInView}"
            // Each constellation counts only satellites in the active list, and a constellation
            // missing from the sample shows 0.
            view.findViewById<TextView>(R.id.satGpsContent).text =
                MapExtrasDialogFragment.countSatellitesInUse(sample, SatelliteType.GPS).toString()
            view.findViewById<TextView>(R.id.satGloContent).text =
                MapExtrasDialogFragment.countSatellitesInUse(sample, SatelliteType.Glonass).toString()
            view.findViewById<TextView>(R.id.satGalContent).text =
                MapExtrasDialogFragment.countSatellitesInUse(sample, SatelliteType.Galileo).toString()
            view.findViewById<TextView>(R.id.satBdsContent).text =
                MapExtrasDialogFragment.countSatellitesInUse(sample, SatelliteType.Beidou).toString()
            view.findViewById<TextView>(R.id.satQzssContent).text =
                MapExtrasDialogFragment.countSatellitesInUse(sample, SatelliteType.QZSS).toString()
            view.findViewById<TextView>(R.id.satIrnssContent).text =
                MapExtrasDialogFragment.countSatellitesInUse(sample, SatelliteType.NavIC).toString()
        }
    }
}
