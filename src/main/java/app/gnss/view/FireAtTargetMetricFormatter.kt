/*
 * Callback that renders a fire-at-target measurement into the fire event details. It shows the
 * slope distance in the unit system chosen by the view model, plus true north azimuth and
 * inclination in degrees, each formatted to two fixed places.
 */
package app.gnss.view

import android.content.Context
import app.gnss.model.GnssFormatUtils
import app.offset.laser.FireAtTargetLaserOffsetViewModelBase
import app.ui.binding.FireEventDetailsBinding
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.ui.offset.method.FireAtTargetLaserOffsetViewModel
import com.belredor.model.settings.UnitType

class FireAtTargetMetricFormatter(
    private val viewModel: FireAtTargetLaserOffsetViewModel,
    private val binding: FireEventDetailsBinding,
    private val context: Context
) : kotlin.jvm.internal.Lambda<Any>(1), (Any?) -> Any {
    override fun invoke(p0: Any?): Any {
        val it = p0 as FireAtTargetLaserOffsetViewModel.FireAtTargetContent

        // Metric prints slopeDistance unconverted, imperial passes it through metersToFeet first,
        // and any other unit type leaves the previous slope distance text in place.
        when(viewModel.getUnitType()) {
            UnitType.METRIC -> binding.slopeDistanceValue.text = context.getString(R.string.short_metric_unit_type_format).format(GnssFormatUtils.formatFixed(it.slopeDistance, 2))
            UnitType.IMPERIAL -> binding.slopeDistanceValue.text = context.getString(R.string.short_feet_unit_type_format).format(GnssFormatUtils.formatFixed(GnssFormatUtils.metersToFeet(it.slopeDistance), 2))
            else -> {}
        }

        // Both angles are written whatever the unit type is.
        binding.trueNorthAzimuthValue.text = context.getString(R.string.degree_format).format(GnssFormatUtils.formatFixed(it.trueNorthAzimuth, 2))
        binding.inclinationValue.text = context.getString(R.string.degree_format).format(GnssFormatUtils.formatFixed(it.inclination, 2))
        return Unit
    }
}
