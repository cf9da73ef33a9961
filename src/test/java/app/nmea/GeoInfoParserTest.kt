package app.nmea

import app.parser.GpggaGeoInfo
import com.belredor.eostoolspro.parser.GeoType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** Receiver sentences as the reader hands them to the parser: GGA into position, fix and heights. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GeoInfoParserTest {
    private val parser = GeoInfoParser()

    @Test
    fun ggaGivesPositionFixSatellitesAndHeights() {
        val info = parser.queryGeoInfo(
            "\$GPGGA,133325.00,4530.000000,N,07330.600000,W,4,12,0.9,100.250,M,-32.100,M,1.0,0131*4C"
        ).single() as GpggaGeoInfo
        assertEquals(GeoType.GPGGA, info.geoType)
        assertEquals(45.5, info.latitude, 1e-9)
        assertEquals(-73.51, info.longitude, 1e-9)
        assertEquals(4, info.fixQuality)
        assertEquals(12, info.satsUsed)
        assertEquals(100.25f, info.altitude, 1e-4f)
        assertEquals(-32.1f, info.heightOfGeoid, 1e-4f)
        assertEquals("0131", info.stationId)
        // NMEA time is 24-hour UTC: 12:45:07 stays 12, not 00
        val noon = parser.queryGeoInfo("\$GPGGA,124507.00,4530.0,N,07330.6,W,4,12,0.9,100.2,M,-32.1,M,1.0,0131").single() as GpggaGeoInfo
        assertEquals("12:45:07", SimpleDateFormat("HH:mm:ss", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(noon.timeMillis)))
    }

    @Test
    fun ggaWithoutTheStationFieldIsNotAFix() {
        val info = parser.queryGeoInfo("\$GPGGA,133325.00,4530.0,N,07330.6,W,4,12,0.9,100.2,M").single() as GpggaGeoInfo
        assertEquals(0, info.fixQuality)
        assertEquals(0.0, info.latitude, 0.0)
    }
}
