package geo.model

/**
 * Latitude, longitude and slopeAngle are in degrees; the calculator converts them to radians.
 */
data class SurveyPoint(
    val latitude: Double,
    val longitude: Double,
    val ellipsoidHeight: Double,
    val slopeDistance: Double,
    val slopeAngle: Double,
    val observedAzimuth: Double
) {
    override fun toString(): String {
        return "Point(latitude=$latitude, longitude=$longitude, elpsdHt=$ellipsoidHeight, " +
                "slopeDistance=$slopeDistance, slopeAngle=$slopeAngle, observedAzimuth=$observedAzimuth)"
    }
}
