/*
 * Shows a live GNSS status panel with coordinates, height, fix quality, RMS values, differential
 * corrections, satellite counts and motion. onCreateView inflates the layout, and onViewCreated
 * writes the fixed titles into four details cells that reuse the same child ids, then registers
 * LiveData observers on the view model. The mode observer and a tap on the RMS title switch the
 * third slot of cell 1 between 3D and vertical RMS through viewModel.toggleMode. Location updates
 * redraw coordinates and height using the coordinate and unit settings read at that moment.
 * Position updates fill the details cells, colour values that trip an alarm, and pass changed
 * quality text to MainActivity, with lastQualityStatus preventing repeats.
 */
package app.position.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.core.content.ContextCompat
import app.helpers.AppUtils
import r8.CoordinateFormatter
import app.gnss.model.GnssFormatUtils
import app.location.Altitude
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.service.alarm.NotificationService
import com.belredor.eostoolspro.ui.MainActivity
import com.belredor.model.settings.CoordinateType
import com.belredor.model.settings.UnitType
import location.UtmCoordinate
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * All UI state lives in the view model, except the time formatter and the last forwarded quality
 * text, which belong to this fragment instance.
 */
class StatusPositionFragment : Fragment() {

    companion object {
        const val INITIAL_INDEX = 0
    }

    /**
     * Koin's viewModel delegate creates or fetches the view model lazily, scoped to this fragment,
     * on first access in onViewCreated.
     */
    val viewModel: StatusViewModel by viewModel()
    /**
     * Times are formatted in UTC whatever the device zone is, so a fix at 13:05:09 UTC shows as
     * "13 : 05 : 09" on every phone.
     */
    private var timeFormat = SimpleDateFormat("HH : mm : ss", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }
    /**
     * Holds the last text passed to MainActivity.showQualityStatus; it is null until the first
     * position arrives, so the first update is always forwarded.
     */
    private var lastQualityStatus: String?=null

    /**
     * The layout is inflated without attaching it to the container, because the fragment manager
     * attaches the returned view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_status_position_tab, container, false)
    }



    /**
     * The lint suppression covers the UTM cells, which get text built by string templates.
     */
    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // These defaults apply before any data arrives; the location observer later overwrites the
        // latitude, longitude and height headers to match the coordinate type and altitude kind.
        view.findViewById<TextView>(R.id.latitudeCellHeader).setText(getString(R.string.latitude_header))
        view.findViewById<TextView>(R.id.longitudeCellHeader).setText(getString(R.string.longitude_header))
        view.findViewById<TextView>(R.id.heightCellHeader).setText(getString(R.string.ellipsoidal_height_header))


        // Every details cell has children with the same ids (detailsTitle1–3, detailsContent1–3),
        // so each lookup starts from its cell; findViewById from the root would return only the
        // first match in the hierarchy.
        view.findViewById<View>(R.id.detailsCell1).findViewById<TextView>(R.id.detailsTitle1).setText(getString(R.string.diff_status_label))
        view.findViewById<View>(R.id.detailsCell1).findViewById<TextView>(R.id.detailsTitle2).setText(getString(R.string.h_rms_header))
        view.findViewById<View>(R.id.detailsCell1).findViewById<TextView>(R.id.detailsTitle3).setText(getString(R.string._3d_rms_label))

        view.findViewById<View>(R.id.detailsCell2).findViewById<TextView>(R.id.detailsTitle1).setText(getString(R.string.diff_source_label))
        view.findViewById<View>(R.id.detailsCell2).findViewById<TextView>(R.id.detailsTitle2).setText(getString(R.string.diff_age_header))
        view.findViewById<View>(R.id.detailsCell2).findViewById<TextView>(R.id.detailsTitle3).setText(getString(R.string.diff_station_id_label))

        view.findViewById<View>(R.id.detailsCell3).findViewById<TextView>(R.id.detailsTitle1).setText(getString(R.string.sats_header))
        view.findViewById<View>(R.id.detailsCell3).findViewById<TextView>(R.id.detailsTitle2).setText(getString(R.string.sats_used_label))
        view.findViewById<View>(R.id.detailsCell3).findViewById<TextView>(R.id.detailsTitle3).setText(getString(R.string.pdop_label))


        view.findViewById<View>(R.id.detailsCell4).findViewById<TextView>(R.id.detailsTitle1).setText(getString(R.string.speed_label))
        view.findViewById<View>(R.id.detailsCell4).findViewById<TextView>(R.id.detailsTitle2).setText(getString(R.string.heading_label))
        view.findViewById<View>(R.id.detailsCell4).findViewById<TextView>(R.id.detailsTitle3).setText(getString(R.string.mode_label))




        // Only cell 1 shows the arrow, because only its third slot can switch modes.
        view.findViewById<View>(R.id.detailsCell1).findViewById<ImageView>(R.id.arrowRms).visibility=View.VISIBLE
        // The arrow behaves like a tap on the RMS title next to it
        view.findViewById<View>(R.id.detailsCell1).findViewById<ImageView>(R.id.arrowRms).setOnClickListener {
            view.findViewById<View>(R.id.detailsCell1).findViewById<TextView>(R.id.detailsTitle3).performClick()
        }
        // The tap only changes the mode; the title text is updated by the mode observer below, not
        // here.
        view.findViewById<View>(R.id.detailsCell1).findViewById<TextView>(R.id.detailsTitle3).setOnClickListener(){

            viewModel.toggleMode()
        }

        // Only the title changes here; the value in the same slot is refreshed on the next
        // position update, because the position observer reads mode.value each time.
        viewModel.mode.observe(viewLifecycleOwner){
            when(it){
                ViewMode.RMS3D -> {
                    view.findViewById<View>(R.id.detailsCell1).findViewById<TextView>(R.id.detailsTitle3).setText(getString(R.string._3d_rms_label))
                }
                ViewMode.VRMS -> {
                    view.findViewById<View>(R.id.detailsCell1).findViewById<TextView>(R.id.detailsTitle3).setText(getString(R.string.v_rms_label))
                }
                else -> {}
            }
        }
        // GONE rather than INVISIBLE, so the label takes no space while no offset is in use.
        viewModel.offset.inUse.observe(viewLifecycleOwner){
            val offsetInUseLabel = view.findViewById<TextView>(R.id.offsetInUseLabel)

            if (it) {
                offsetInUseLabel.visibility = View.VISIBLE
            }else{
                offsetInUseLabel.visibility = View.GONE
            }

        }


        // The coordinate type and unit settings are read with .value on each update instead of
        // being observed, so a settings change appears only when the next location arrives.
        viewModel.positionData.locationValues.observe(viewLifecycleOwner) { location ->
            val coordinateType = viewModel.settings.coordinateType.value ?: CoordinateType.dd_dddddddd

            when (coordinateType) {
                // All three geographic formats share one layout: restore the latitude and
                // longitude headers and hide the east row, which undoes what the UTM branch
                // changed.
                CoordinateType.dd_dddddddd, CoordinateType.dd_mm_ss_sss, CoordinateType.dd_mm_mmmmm -> {
                    view.findViewById<TextView>(R.id.latitudeCellHeader).setText(getString(R.string.latitude_header))
                    view.findViewById<TextView>(R.id.longitudeCellHeader).setText(getString(R.string.longitude_header))
                    view.findViewById<TextView>(R.id.longitudeCellHeader).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.longitudeCellContent).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.eastCellHeader).visibility = View.GONE
                    view.findViewById<TextView>(R.id.eastCellContent).visibility = View.GONE

                    view.findViewById<TextView>(R.id.latitudeCellContent).setText(CoordinateFormatter.format(location.latitude, coordinateType))
                    view.findViewById<TextView>(R.id.longitudeCellContent).setText(CoordinateFormatter.format(location.longitude, coordinateType))
                    view.findViewById<TextView>(R.id.coordinateTypes).setText(getString(R.string.geographic_coordinates))
                }
                // UTM uses three rows: zone plus band in the latitude slot (for example "33 U"),
                // northing in the longitude slot, and easting in the east row, which is shown only
                // here.
                CoordinateType.utm -> {
                    view.findViewById<TextView>(R.id.latitudeCellHeader).setText(getString(R.string.position_fragment_utm_zone))
                    val utmCoordinate = UtmCoordinate(location.latitude, location.longitude)
                    view.findViewById<TextView>(R.id.latitudeCellContent).setText("${utmCoordinate.zone} ${utmCoordinate.band}")
                    view.findViewById<TextView>(R.id.longitudeCellHeader).setText(getString(R.string.position_fragment_utm_north))
                    view.findViewById<TextView>(R.id.longitudeCellContent).setText("${UtmCoordinate(location.latitude, location.longitude).northing}")
                    view.findViewById<TextView>(R.id.eastCellHeader).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.eastCellContent).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.eastCellHeader).setText(getString(R.string.position_fragment_utm_east))
                    view.findViewById<TextView>(R.id.eastCellContent).setText("${UtmCoordinate(location.latitude, location.longitude).easting}")
                    view.findViewById<TextView>(R.id.coordinateTypes).setText(getString(R.string.utm_coordinates))
                }
                else -> {}
            }


            val altitude = location?.altitude
            // An unset unit type falls back to metric.
            val unitType = viewModel.settings.unitType.value ?: UnitType.METRIC

            // For imperial units the metres value is converted to feet before being formatted to 3
            // decimals; if the context is null the text is set to null, which leaves the TextView
            // empty.
            view.findViewById<TextView>(R.id.heightCellContent).text = (
                    if (unitType == UnitType.IMPERIAL)
                        context?.getString(R.string.short_feet_unit_type_format)?.format(
                            altitude?.let { GnssFormatUtils.formatFixed(GnssFormatUtils.metersToFeet(it.altitude),3) })
                    else
                        context?.getString(R.string.short_metric_unit_type_format)?.format(
                            altitude?.let { GnssFormatUtils.formatFixed(it.altitude,3) }
                        )
                    )

            // The altitude subclass decides the height header and whether the geoid info line is
            // shown.
            when (altitude) {

                is Altitude.Orthometric -> {
                    view.findViewById<TextView>(R.id.orthometricGeoidInfo).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.heightCellHeader).text = getString(R.string.orthometric_height_header)

                    // A blank or missing model name shows a red prompt asking the user to pick an
                    // orthometric model.
                    if (altitude.modelName.isNullOrBlank()) {
                        view.findViewById<TextView>(R.id.orthometricGeoidInfo).text = getString(R.string.warnings_select_orthometric_model)
                        view.findViewById<TextView>(R.id.orthometricGeoidInfo).setTextColor(ContextCompat.getColor(requireContext(), R.color.red))
                    } else {
                        // Otherwise the model name and its offset, rounded half-even to 4
                        // decimals, are shown in blue.
                        view.findViewById<TextView>(R.id.orthometricGeoidInfo).text = getString(R.string.in_use_template).format(
                            altitude.modelName.toString(),
                            GnssFormatUtils.roundHalfEven(altitude.offset,4).toString()
                        )
                        view.findViewById<TextView>(R.id.orthometricGeoidInfo).setTextColor(ContextCompat.getColor(requireContext(), R.color.blue))
                        view.findViewById<TextView>(R.id.orthometricGeoidInfo).visibility = View.VISIBLE
                    }

                    // This check runs after the branch above, so a zero offset replaces either
                    // message with the no-model text in red.
                    if (altitude.offset == 0.0) {
                        view.findViewById<TextView>(R.id.orthometricGeoidInfo).text = getString(R.string.no_model_in_use_template)
                        view.findViewById<TextView>(R.id.orthometricGeoidInfo).setTextColor(ContextCompat.getColor(requireContext(), R.color.red))
                        view.findViewById<TextView>(R.id.orthometricGeoidInfo).visibility = View.VISIBLE
                    }
                }

                is Altitude.ReceiverMsl -> {
                    // Geoid info applies only to orthometric heights, so it is hidden here.
                    view.findViewById<TextView>(R.id.orthometricGeoidInfo).visibility = View.GONE
                    view.findViewById<TextView>(R.id.heightCellHeader).text = getString(R.string.receiver_msl_height_header)
                }

                is Altitude.Ellipsoidal -> {
                    // As with receiver MSL, the geoid line is hidden for ellipsoidal heights.
                    view.findViewById<TextView>(R.id.orthometricGeoidInfo).visibility = View.GONE
                    view.findViewById<TextView>(R.id.heightCellHeader).text = getString(R.string.ellipsoidal_height_header)
                }

                // With no altitude, the header and info line keep whatever the previous update
                // set.
                null -> { }
            }
        }
        // Runs on every position fix and fills the timestamp and all four details cells.
        viewModel.positionData.position.observe(viewLifecycleOwner) {
            view.findViewById<TextView>(R.id.timestampLabel).text = timeFormat.format(it.time).toString()

            // The quality text is built once and used both for the activity and for cell 1.
            var cachedQualityStatus = QualityStatusText.text(it.qualityStatus, context)

            // Forward a changed quality status to the activity
            if (activity is MainActivity) {
                // Only a change in the quality text is forwarded, so identical consecutive fixes
                // do not call showQualityStatus again.
                if (lastQualityStatus == null || lastQualityStatus != cachedQualityStatus) {
                    lastQualityStatus = cachedQualityStatus

                    val mainActivity = activity as MainActivity
                    // LiveData observers run on the main thread, so runOnUiThread runs the call at
                    // once rather than posting it.
                    mainActivity.runOnUiThread {
                        mainActivity.showQualityStatus(cachedQualityStatus)
                    }
                }
            }

            // Channels are read as a snapshot instead of being observed, so the source type may
            // reflect an earlier channel update than this position.
            val cachedReducedChannels = viewModel.positionData.channels.value
            val cachedGnssTypes = cachedReducedChannels?.type

            view.findViewById<View>(R.id.detailsCell1).findViewById<TextView>(R.id.detailsContent1).setText(cachedQualityStatus)
            // Each alarm colour comes from AppUtils.alarmColor given the boolean that the matching
            // AlarmChecker test returns for the current alert states.
            view.findViewById<View>(R.id.detailsCell1).findViewById<TextView>(R.id.detailsContent1).setTextColor(AppUtils.alarmColor(requireContext(),
                NotificationService.AlarmChecker.isDifferentialAlarm(viewModel.alertStates, it.qualityStatus)))
            // Horizontal RMS is rounded half-even to 3 decimals before the metres format is
            // applied.
            view.findViewById<View>(R.id.detailsCell1).findViewById<TextView>(R.id.detailsContent2).setText(getString(R.string._s_m).format(GnssFormatUtils.roundHalfEven(it.hrms,3)))
            view.findViewById<View>(R.id.detailsCell1).findViewById<TextView>(R.id.detailsContent2).setTextColor(AppUtils.alarmColor(requireContext(),
                NotificationService.AlarmChecker.isHRmsAlarm(viewModel.alertStates, it.hrms)))

            // 3D RMS is computed once and used for both the text and the limit check.
            val cached3dRMS = it.get3DRMS()
            // A null mode leaves the slot as it was.
            when (viewModel.mode.value) {

                ViewMode.RMS3D -> {
                    view.findViewById<View>(R.id.detailsCell1).findViewById<TextView>(R.id.detailsContent3).setText(GnssFormatUtils.roundHalfEven(cached3dRMS, 3).toString())
                    view.findViewById<View>(R.id.detailsCell1).findViewById<TextView>(R.id.detailsContent3).setTextColor(AppUtils.alarmColor(requireContext(),
                        NotificationService.AlarmChecker.isOver3dRmsLimit(viewModel.alertStates, cached3dRMS)))
                }
                ViewMode.VRMS -> {
                    // This branch sets no colour, so the slot keeps the colour last set by the 3D
                    // branch.
                    view.findViewById<View>(R.id.detailsCell1).findViewById<TextView>(R.id.detailsContent3).setText(getString(R.string._s_m).format(it.vrms))
                }
                else ->{

                }
            }

            // Satellites in view get no alarm colour; satellites used and PDOP are coloured by
            // their own checks.
            view.findViewById<View>(R.id.detailsCell3).findViewById<TextView>(R.id.detailsContent1).setText(it.countOfSatellitesInView.toString())
            view.findViewById<View>(R.id.detailsCell3).findViewById<TextView>(R.id.detailsContent2).setText(it.satsUsed.toString())
            view.findViewById<View>(R.id.detailsCell3).findViewById<TextView>(R.id.detailsContent2).setTextColor(AppUtils.alarmColor(requireContext(),
                NotificationService.AlarmChecker.isNumberOfSatsAlarm(viewModel.alertStates, it.satsUsed)))
            view.findViewById<View>(R.id.detailsCell3).findViewById<TextView>(R.id.detailsContent3).setText(it.pdop.toString())
            view.findViewById<View>(R.id.detailsCell3).findViewById<TextView>(R.id.detailsContent3).setTextColor(AppUtils.alarmColor(requireContext(),
                NotificationService.AlarmChecker.isPdopAlarm(viewModel.alertStates, it.pdop)))

            view.findViewById<View>(R.id.detailsCell2).findViewById<TextView>(R.id.detailsContent1).setText(cachedGnssTypes)
            // The alarm check receives the age converted with toInt, which drops any fraction, so
            // an age of 4.9 is checked as 4.
            view.findViewById<View>(R.id.detailsCell2).findViewById<TextView>(R.id.detailsContent2).setText(getString(R.string._s_sec).format(it.differential.age))
            view.findViewById<View>(R.id.detailsCell2).findViewById<TextView>(R.id.detailsContent2).setTextColor(AppUtils.alarmColor(requireContext(),
                NotificationService.AlarmChecker.isDifferentialAgeAlarm(viewModel.alertStates, it.differential.age.toInt())))
            // The station id is shown only if it parses as an integer, which also removes leading
            // zeros ("0042" becomes "42"); a null or non-numeric id shows an empty cell.
            view.findViewById<View>(R.id.detailsCell2).findViewById<TextView>(R.id.detailsContent3).setText(it.differential.stationId?.toIntOrNull()?.toString() ?: "")

            // Speed is rounded half-even to 1 decimal and a unit suffix is appended.
            view.findViewById<View>(R.id.detailsCell4).findViewById<TextView>(R.id.detailsContent1).setText(GnssFormatUtils.roundHalfEven(it.speadKnots,1).toString() + " km/h")
            view.findViewById<View>(R.id.detailsCell4).findViewById<TextView>(R.id.detailsContent2).setText(it.trackDegrees.toString())
            // Fix mode 3 shows the 3D text, 2 shows the 2D text, and any other value shows no fix;
            // with no context the cell shows "N/A".
            view.findViewById<View>(R.id.detailsCell4).findViewById<TextView>(R.id.detailsContent3).setText(
                context?.let { ctx ->
                    when (it.mode) {
                        3 -> ctx.getString(R.string.three_d_fix)
                        2 -> ctx.getString(R.string.two_d_fix)
                        else -> ctx.getString(R.string.no_fix)
                    }
                } ?: "N/A"
            )


        }


    }
}
