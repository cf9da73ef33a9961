/*
 * Callback that renders a fire-at-target measurement into the slope measurement view. It shows the
 * slope distance in the unit system read through OffsetTarget and the inclination in degrees, both
 * to two fixed places; the azimuth is not written here.
 */
package app.gnss.view

import android.content.Context
import app.gnss.model.GnssFormatUtils
import app.ui.binding.SlopeMeasurementBinding
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.ui.offset.method.FireAtTargetLaserOffsetViewModel
import com.belredor.model.settings.UnitType

class FireAtTargetSecondaryFormatter(
    model: FireAtTargetLaserOffsetViewModel,
    private val binding: SlopeMeasurementBinding,
    private val context: Context
) : kotlin.jvm.internal.Lambda<Any>(1), (Any?) -> Any {
    /**
     * The view model is held only as OffsetTarget, and this class uses it just for getUnitType.
     */
    private val viewModel: OffsetTarget = model

    override fun invoke(p0: Any?): Any {
        val it = p0 as FireAtTargetLaserOffsetViewModel.FireAtTargetContent

        // Imperial converts with metersToFeet before formatting, while metric prints the value
        // unconverted; any other unit type keeps the old text.
        when(viewModel.getUnitType()) {
            UnitType.METRIC -> binding.slopeDistanceValue.text = context.getString(R.string.short_metric_unit_type_format).format(GnssFormatUtils.formatFixed(it.slopeDistance, 2))
            UnitType.IMPERIAL -> binding.slopeDistanceValue.text = context.getString(R.string.short_feet_unit_type_format).format(GnssFormatUtils.formatFixed(GnssFormatUtils.metersToFeet(it.slopeDistance), 2))
            else -> { }
        }

        binding.inclinationValue.text = context.getString(R.string.degree_format).format(GnssFormatUtils.formatFixed(it.inclination, 2))
        return Unit
    }
}
