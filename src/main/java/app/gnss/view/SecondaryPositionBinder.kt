/*
 * Draws a nullable Coordinate into the secondary latitude, longitude and altitude fields, and
 * shows the placeholder for latitude and longitude when no position is set.
 */
package app.gnss.view

import android.content.Context
import app.gnss.model.GnssFormatUtils
import laser.offset.LaserOffsetViewModel
import app.ui.binding.PointsDetailsBinding
import com.belredor.eostoolspro.R
import com.belredor.model.offset.Coordinate
import com.belredor.model.settings.UnitType

internal class SecondaryPositionBinder(
    private val views: PointsDetailsBinding,
    private val placeholder: CharSequence,
    unitProvider: OffsetScreenState,
    private val context: Context
) : (Any?) -> Unit {

    /**
     * Kept as a field so that each invoke can ask for the current unit type.
     */
    private val unitProvider: OffsetScreenState = unitProvider

    override fun invoke(value: Any?) {
        // Null is accepted as no position; any other non-Coordinate value fails the cast.
        val position = value as Coordinate?

        views.secondaryLatitudeValue.text = position?.let { c -> GnssFormatUtils.formatFixed(c.latitude, 8) } ?: placeholder
        views.secondaryLongitudeValue.text = position?.let { c -> GnssFormatUtils.formatFixed(c.longitude, 8) } ?: placeholder
        // The unit is read on each update; any UnitType other than METRIC formats the altitude in
        // feet, converted with metersToFeet, at 3 digits.
        val unitType = unitProvider.getUnitType()
        if (unitType == UnitType.METRIC) {
            views.secondaryAltitudeValue.text = context.getString(R.string.short_metric_unit_type_format).format(
                position?.let { c -> GnssFormatUtils.formatFixed(c.altitude, 3) }
            )
        } else {
            views.secondaryAltitudeValue.text = context.getString(R.string.short_feet_unit_type_format).format(
                position?.let { c -> GnssFormatUtils.formatFixed(GnssFormatUtils.metersToFeet(c.altitude), 3) }
            )
        }
    }
}
