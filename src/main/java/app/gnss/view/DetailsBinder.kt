/*
 * Renders one LocationValues update into the position details panel, reading the offset flag and
 * unit type from LocationViewModel2 on each call. It writes the top-panel status, HRMS and
 * differential age, then the same values again in the expanded grid, along with the timestamp,
 * coordinates, height and station id. The Altitude subtype picks the height header and decides
 * whether the geoid info line shows, and with what text and color.
 */
package app.gnss.view

import android.view.View
import app.location.Altitude
import app.location.LocationValues
import app.gnss.model.GnssFormatUtils
import app.position.ui.QualityStatusText
import app.ui.binding.PositionInfoBinding
import androidx.core.content.ContextCompat
import com.belredor.eostoolspro.R
import com.belredor.model.settings.UnitType

internal class DetailsBinder(
    private val views: PositionInfoBinding,
    private val viewModel: LocationViewModel2
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        // Any value other than a non-null LocationValues throws here.
        val location = value as LocationValues
        // Both settings are read per update, so a changed unit or offset setting appears only with
        // the next location emission.
        val offsetInUse = viewModel.isOffsetInUse()
        val unitType = viewModel.getUnitType()
        val context = views.rootCard.context

        // Status, HRMS and age are written to both the top panel and the grid below, so the two
        // always show the same fix.
        views.diffStatusValueTopPanel.text =
            QualityStatusText.textFor(location.gpsPosition.qualityStatus, context)
        // HRMS is rounded at scale 3 here, while HrmsBinder and AccuracyBinder use scale 2.
        views.hrmsValueTopPanel.text = context?.getString(R.string._s_m)?.format(
            GnssFormatUtils.roundHalfEven(location.gpsPosition.getHRMS(), 3)
        )
        views.diffAgeValueTopPanel.text = context?.getString(R.string._s_sec)?.format(
            location.gpsPosition.differential.age.toString()
        )
        views.timestampLabel.text = context.getString(
            R.string.utc_time_s_label,
            LocationViewBinder.timeFormat.format(location.gpsPosition.time)
        )
        views.latitudeValue.text =
            GnssFormatUtils.formatFixed(location.latitude, 8)
        views.longitudeValue.text =
            GnssFormatUtils.formatFixed(location.longitude, 8)
        // Any UnitType other than METRIC takes the feet branch, which converts the altitude with
        // metersToFeet before formatting it at 3 digits.
        views.ellipHeightValue.text = if (unitType == UnitType.METRIC) {
            context?.getString(R.string.short_metric_unit_type_format)?.format(
                GnssFormatUtils.formatFixed(location.altitude.altitude, 3)
            )
        } else {
            context?.getString(R.string.short_feet_unit_type_format)?.format(
                GnssFormatUtils.formatFixed(
                    GnssFormatUtils.metersToFeet(location.altitude.altitude),
                    3
                )
            )
        }
        views.hrmsValue.text = context?.getString(R.string._s_m)?.format(
            GnssFormatUtils.roundHalfEven(location.gpsPosition.getHRMS(), 3)
        )
        views.satsValue.text = location.gpsPosition.satsUsed.toString()
        views.diffStatusValue.text =
            QualityStatusText.textFor(location.gpsPosition.qualityStatus, context)

        views.diffAgeValue.text = context?.getString(R.string._s_sec)?.format(
            location.gpsPosition.differential.age.toString()
        )
        val stationId = location.gpsPosition.differential.stationId
        // Only null falls back to the dash label; an empty station id is shown as an empty field.
        views.diffIdValue.text = stationId ?: context.getString(R.string.dash_label)

        views.offsetInUseLabel.visibility = if (offsetInUse) View.VISIBLE else View.GONE

        // The views are reused across updates, so each branch must set the geoid line's
        // visibility, or a previous orthometric message would stay on screen.
        when (val altitudeApi = location.altitude) {
            is Altitude.Orthometric -> {
                views.ellipHeightLabel.text = context.getString(R.string.orthometric_height_header)
                views.orthometricGeoidInfo.visibility = View.VISIBLE
                val modelName = altitudeApi.modelName
                // A blank name, such as only spaces, counts as no model and shows the red
                // selection warning.
                if (modelName.isNullOrBlank()) {
                    views.orthometricGeoidInfo.text = context.getString(R.string.warnings_select_orthometric_model)
                    views.orthometricGeoidInfo.setTextColor(ContextCompat.getColor(context, R.color.red))
                } else {
                    views.orthometricGeoidInfo.text = context.getString(R.string.in_use_template).format(
                        modelName,
                        GnssFormatUtils.roundHalfEven(altitudeApi.offset, 4).toString()
                    )
                    views.orthometricGeoidInfo.setTextColor(ContextCompat.getColor(context, R.color.light_blue))
                    views.orthometricGeoidInfo.visibility = View.VISIBLE
                }
                // This must stay after the model-name branch. A zero offset overrides the in-use
                // message with the invalid text in red.
                if (altitudeApi.offset == 0.0 && !modelName.isNullOrBlank()) {
                    // Example: with a model set and an offset of exactly 0.0, this gives the red
                    // invalid text; an offset of 0.00001 is not equal to 0.0 and keeps the
                    // light-blue in-use text.
                    views.orthometricGeoidInfo.text = context.getString(R.string.in_use_template).format(
                        modelName,
                        context.getString(R.string.invalid)
                    )
                    views.orthometricGeoidInfo.setTextColor(
                        ContextCompat.getColor(context, R.color.red)
                    )
                    views.orthometricGeoidInfo.visibility = View.VISIBLE
                }
            }
            is Altitude.Ellipsoidal -> {
                views.ellipHeightLabel.text = context.getString(R.string.ellipsoidal_height_header)
                views.orthometricGeoidInfo.visibility = View.GONE
            }
            is Altitude.ReceiverMsl -> {
                views.ellipHeightLabel.text =
                    context.getString(R.string.receiver_msl_height_header)
                views.orthometricGeoidInfo.visibility = View.GONE
            }
            else -> views.orthometricGeoidInfo.visibility = View.GONE
        }
    }
}
