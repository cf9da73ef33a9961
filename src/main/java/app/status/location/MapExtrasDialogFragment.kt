/*
 * Dialog that shows GNSS details over the map. In `onViewCreated`, it sets fixed labels and then
 * attaches two observers: `PositionTextUpdater` for position samples and `HeightCorrectionUpdater`
 * for height. It then fills values that are read once, namely receiver, antenna and offsets, and
 * wires the cancel button. The updaters read `timeFormat` and `countSatellitesInUse` from this
 * class.
 */
package app.status.location

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import app.dialog.BaseDialogFragment
import app.gnss.model.GnssFormatUtils
import ntrip.ConnectionState
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.parser.Position
import com.belredor.eostoolspro.parser.gsv.SatelliteType
import com.belredor.eostoolspro.ui.status.mapview.LocationViewModel
import com.belredor.model.zalbelor.CorrectionType
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class MapExtrasDialogFragment : BaseDialogFragment() {
    /**
     * Holds views by id so that repeated lookups skip `findViewById`; only the cancel action is
     * stored here.
     */
    private val labelViewCache = mutableMapOf<Int, View>()

    private val locationViewModel: LocationViewModel by viewModel()

    /**
     * Public because `PositionTextUpdater` formats each sample's time with it.
     */
    var timeFormat: SimpleDateFormat

    init {
        val pattern = "HH:mm:ss"
        // Formats in UTC rather than the device zone; for example, a sample time of 14:05:09 UTC
        // shows as "14:05:09" everywhere.
        timeFormat = SimpleDateFormat(pattern, Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The labels are fixed literal strings, not localized resources.
        this.view?.let { view ->
            view.findViewById<TextView>(R.id.satellitesLabel).text = "satellites"
            view.findViewById<TextView>(R.id.totalSatInViewLabel).text = "totalSatInView"
            view.findViewById<TextView>(R.id.pDopLabel).text = "pdop"
            view.findViewById<TextView>(R.id.hDopLabel).text = "hdop"
            view.findViewById<TextView>(R.id.vDopLabel).text = "vdop"
            view.findViewById<TextView>(R.id.diffAgeLabel).text = "diffAge"
            view.findViewById<TextView>(R.id.diffStatusLabel).text = "diffStatus"
            view.findViewById<TextView>(R.id.diffStationIdLabel).text = "diffID"
            view.findViewById<TextView>(R.id.threedRmsLabel).text = "3drms"
            view.findViewById<TextView>(R.id.vRmsLabel).text = "vrms"

            view.findViewById<TextView>(R.id.mslHeightLabel).text = "mslHeight"
            view.findViewById<TextView>(R.id.undulationLabel).text = "undulation"
            view.findViewById<TextView>(R.id.receiverModelLabel).text = "receiverModel"
            view.findViewById<TextView>(R.id.mockProviderLabel).text = "mockProvider"
            view.findViewById<TextView>(R.id.utcTimeLabel).text = "utcTime"
            view.findViewById<TextView>(R.id.xOffsetLabel).text = "xOffset"
            view.findViewById<TextView>(R.id.yOffsetLabel).text = "yOffset"
            view.findViewById<TextView>(R.id.zOffsetLabel).text = "zOffset"
            view.findViewById<TextView>(R.id.antHeightLabel).text = "antHeight"
            view.findViewById<TextView>(R.id.satGpsLabel).text = "satGPS"
            view.findViewById<TextView>(R.id.satGloLabel).text = "satGLO"
            view.findViewById<TextView>(R.id.satGalLabel).text = "satGAL"
            view.findViewById<TextView>(R.id.satBdsLabel).text = "satBDS"
            view.findViewById<TextView>(R.id.satQzssLabel).text = "satQZS"
            view.findViewById<TextView>(R.id.satIrnssLabel).text = "satIRN"
        }

        // Both observers are tied to `viewLifecycleOwner`, so they detach when the view is
        // destroyed while the dialog object survives.
        this.view?.let { view ->
            locationViewModel.positionProvider.positionLiveData().observe(
                viewLifecycleOwner,
                Observer(PositionTextUpdater(view, this))
            )
            locationViewModel.heightCorrection.observe(
                viewLifecycleOwner,
                Observer(HeightCorrectionUpdater(this))
            )
        }

        this.view?.let { view ->
            view.findViewById<TextView>(R.id.mockProviderContent).text = requireContext().getText(R.string.app_name)
            view.findViewById<TextView>(R.id.antHeightContent).text =
                "${locationViewModel.antennaSettings.antennaHeight}"
            // Read once from the current value. If the state is not `OffsetMeasurementValue`, or
            // is null, the field shows "-" and does not update later.
            view.findViewById<TextView>(R.id.receiverModelContent).text =
                (locationViewModel.receiverConnection.stateLiveData.value as? ConnectionState.OffsetMeasurementValue)?.deviceName ?: "-"
        }

        this.view?.let { view ->
            // Offsets only apply while the datum shift is enabled
            val correction: LocationViewModel.LocationCorrection = locationViewModel.zalbeLor.run {
                // For example, with `enabled` false all three values are 0; with `enabled` true
                // and no LATITUDE entry, the latitude is 0 while the others keep their values.
                val latitude = if (enabled) this.corrections[CorrectionType.LATITUDE]?.value ?: 0f else 0f
                val longitude = if (enabled) this.corrections[CorrectionType.LONGITUDE]?.value ?: 0f else 0f
                val altitude = if (enabled) this.corrections[CorrectionType.ALTITUDE]?.value ?: 0f else 0f
                LocationViewModel.LocationCorrection(
                    latitude, longitude, altitude
                )
            }
            // X shows longitude and Y shows latitude, each to eight decimals; Z uses a plain
            // string with no fixed precision.
            view.findViewById<TextView>(R.id.xOffsetContent).text =
                GnssFormatUtils.formatFixed(correction.longitude, 8).toString()
            view.findViewById<TextView>(R.id.yOffsetContent).text =
                GnssFormatUtils.formatFixed(correction.latitude, 8).toString()
            view.findViewById<TextView>(R.id.zOffsetContent).text =
                GnssFormatUtils.toPlainString(correction.altitude)
        }

        // Cached lookup of the cancel button
        val cancelAction = labelViewCache[R.id.cancelAction]
            ?: this.view?.findViewById<View>(R.id.cancelAction)?.also { labelViewCache[R.id.cancelAction] = it }
        (cancelAction as TextView).setOnClickListener { dismiss() }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_map_extras_layout
    }

    companion object {
        const val DEFAULT_FLAG = 0
        @JvmStatic
        fun countSatellitesInUse(sample: Position, type: SatelliteType): Int {
            return sample.satellites[type]?.getSatsInUse(sample.activeSatellites)?.count() ?: 0
        }
    }
}
