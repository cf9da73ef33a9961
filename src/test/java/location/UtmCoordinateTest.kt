/*
 * Checks the text form of a UTM coordinate against known projections of one northern and one
 * southern point. The text is split on spaces into zone, latitude band, easting and northing.
 * Eastings and northings may be off by up to half a metre.
 */
package location

import org.junit.Assert.assertEquals
import org.junit.Test

/** The UTM coordinate format: zone, latitude band, easting and northing (false northing south of the equator). */
class UtmCoordinateTest {
    /**
     * Destructuring in the tests takes the first four parts; any later parts are ignored.
     */
    private fun parts(lat: Double, lon: Double) = UtmCoordinate(lat, lon).toString().split(" ")

    @Test
    fun northernPointMatchesTransverseMercator() {
        // Zone 18 = floor((-73.5 + 180) / 6) + 1 = floor(17.75) + 1, and 45.5° N falls in band T,
        // which covers 40–48° N.
        val (zone, band, easting, northing) = parts(45.5, -73.5)
        assertEquals("18", zone)
        assertEquals("T", band)
        assertEquals(617189.99, easting.toDouble(), 0.5)
        assertEquals(5039590.76, northing.toDouble(), 0.5)
    }

    @Test
    fun southernPointGetsTheFalseNorthing() {
        // Zone 56 = floor((151.2093 + 180) / 6) + 1 = floor(55.2) + 1, and 33.87° S falls in band
        // H, which covers 40–32° S.
        val (zone, band, easting, northing) = parts(-33.8688, 151.2093)
        assertEquals("56", zone)
        assertEquals("H", band)
        assertEquals(334368.63, easting.toDouble(), 0.5)
        // Without the 10,000,000 m false northing, this northing would be negative.
        assertEquals(6250948.35, northing.toDouble(), 0.5)
    }
}
