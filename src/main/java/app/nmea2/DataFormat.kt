package app.nmea2

/**
 * Reordering these constants changes their ordinal and their values() order.
 */
enum class DataFormat {
    NMEA,
    RAW_DATA,
}
