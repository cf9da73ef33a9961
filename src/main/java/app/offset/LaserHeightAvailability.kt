/*
 * Result of the laser height check: both heights missing, only the device height missing, only the
 * GNSS height missing, or both present.
 */
package app.offset

enum class LaserHeightAvailability {
    LaserDeviceHeightLaserGnssHeightNotAvailable,
    LaserDeviceHeightNotAvailable,
    LaserGnssHeightNotAvailable,
    LaserHeightsAvailable
}
