/*
 * Immutable back-sight observation holding a geodetic position, an ellipsoid height and an
 * observed azimuth, with a readable toString.
 */
package geo.model

data class BSPoint(
    val latitude: Double,
    val longitude: Double,
    val ellipsoidHeight: Double,
    val observedAzimuth: Double
) {
    /** The height the offset screens pass in. */
    val orthometricHeight get() = ellipsoidHeight

    override fun toString(): String {
        return "BSPoint(latitude=$latitude, longitude=$longitude, elpsdHt=$ellipsoidHeight, observedAzimuth=$observedAzimuth)"
    }
}
