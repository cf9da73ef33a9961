package app.geo5

import app.gnss.model.ChannelsSNRQuality
import app.nmea.GeoInfoParser
import com.belredor.eostoolspro.stubs.SimulatedGnssReceiver
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The simulated receiver's $PSAT,RTKSTAT reaches the RTK tab's model with its signal levels and status flags. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RtkStatSignalGroupsTest {
    @Test
    fun rtkStatGivesChannelLevelsAndFlags() {
        val receiver = SimulatedGnssReceiver()
        val line = receiver.epoch().single { it.startsWith("\$PSAT,RTKSTAT") }
        val model = ChannelsSNRQuality()
        GeoInfoParser().queryGeoInfo(line).single().applyData(model)

        assertEquals(Pair(8, "A"), model.channels["L1"])
        assertEquals(Pair(6, "B"), model.channels["L2"])
        assertEquals(Pair(2, "C"), model.channels["G1"])
        assertEquals(3, model.channels.size)
        assertEquals(0x5, model.accStatsValue)
        assertEquals("FLOAT", model.type)
    }
}
