/*
 * Immutable survey observation holding a geodetic position and ellipsoid height, plus a slope
 * distance, a slope angle and an observed azimuth. CoordinateCalculator reads these values, and
 * the angles are in degrees.
 */
package geo.model

data class SurveyPoint(
    @JvmField val latitude: Double,
    @JvmField val longitude: Double,
    @JvmField val ellipsoidHeight: Double,
    @JvmField val slopeDistance: Double,
    @JvmField val slopeAngle: Double,
    @JvmField val observedAzimuth: Double
) {
    /** The height the offset screens pass in. */
    val orthometricHeight get() = ellipsoidHeight

    /**
     * The ellipsoid height is printed under the label elpsdHt.
     */
    override fun toString(): String {
        return "Point(latitude=$latitude, longitude=$longitude, elpsdHt=$ellipsoidHeight, " +
                "slopeDistance=$slopeDistance, slopeAngle=$slopeAngle, observedAzimuth=$observedAzimuth)"
    }
}
