/*
 * Holds the inputs for each laser offset method as cases of one sealed type, so a when over the
 * three cases can be exhaustive. Every field defaults to null, so an instance can exist before any
 * input is known.
 */
package com.belredor.eostoolspro.service.offset

import androidx.annotation.Keep

import com.belredor.eostoolspro.data.repository.offset.Correction
import com.belredor.eostoolspro.parser.Position
import com.belredor.model.offset.Coordinate

@Keep
sealed class LaserOffsetMeasurementData {
    /**
     * One control point, with its coordinate, parsed position and correction.
     */
    @Keep
    data class Standard(
        val controlPoint: Coordinate? = null,
        val position: Position? = null,
        val correction: Correction? = null,
    ) : LaserOffsetMeasurementData()

    /**
     * Two control points, each kept as a numbered coordinate, correction and position.
     */
    @Keep
    data class RangeRangeIntersect(
        val controlPoint1: Coordinate? = null,
        val correction1: Correction? = null,
        val position1: Position? = null,

        val controlPoint2: Coordinate? = null,
        val correction2: Correction? = null,
        val position2: Position? = null,
    ) : LaserOffsetMeasurementData()

    /**
     * Backsight and control point each pair a coordinate with a position, and angleCorrection is
     * kept apart from correction.
     */
    @Keep
    data class RangeBacksight(
        val backsightPoint: Coordinate? = null,
        val backsightPosition: Position? = null,

        val controlPoint: Coordinate? = null,
        val controlPointPosition: Position? = null,

        val angleCorrection: Correction? = null,
        val correction: Correction? = null,
    ) : LaserOffsetMeasurementData()
}
