package zalbelor

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.zalbelor.ZalbeLorSettings
import com.belredor.eostoolspro.ui.settings.zalbelor.DatumFragment
import com.belredor.model.zalbelor.ComputeShiftUnit
import com.belredor.model.zalbelor.CorrectionType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import com.belredor.eostoolspro.AppHost
import org.junit.After
import org.junit.Test
import app.data.DataMessagesCache
import app.nmea.GeoInfoParser
import kotlinx.coroutines.runBlocking
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import app.ui.zalbelor.ZalbeLorViewModel as ComputeViewModel

/** Job 35: the shift computed from two typed points is applied on the datum shift screen. */
@RunWith(RobolectricTestRunner::class)
class ComputeShiftTest {

    @After
    fun tearDown() = AppHost.reset()

    @Test
    fun shiftBetweenTwoTypedPointsFillsTheDatumScreen() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val datum = DatumFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, datum).commitNow()

        val compute = GlobalContext.get().get<ComputeViewModel>()
        compute.updateZalbeLorUnit(ComputeShiftUnit.DD_mm_ss_sss)
        // The receiver's current position can be captured into the fields.
        runBlocking {
            GlobalContext.get().get<DataMessagesCache>().addGeoInfo(
                GeoInfoParser().queryGeoInfo(
                    "\$GPGGA,133325.00,4530.000000,N,07330.600000,W,4,12,0.9,100.250,M,-32.100,M,1.0,0131*4C"
                ).single()
            )
        }
        GlobalContext.get().get<DataMessagesCache>().modelSource.observeForever { }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("45° 30' 00.00000\"", compute.getLatitude(true))
        assertEquals("073° 30' 36.00000\"", compute.getLongitude(true))
        val data = compute.formatShiftValues(
            listOf("45° 30' 00.00000\"", "45° 30' 01.00000\""),
            listOf("073° 30' 36.00000\"", "073° 30' 34.00000\""),
            listOf("100.0", "102.5")
        )
        assertEquals(1.0, data.latShift.toDouble(), 1e-6)
        // A badly formed DMS value gets the code's own error.
        assertThrows(NumberFormatException::class.java) {
            compute.formatShiftValues(listOf("4x° 30' 00.00000\"", ""), listOf("", ""), listOf("", ""))
        }
        assertEquals(-2.0, data.longShift.toDouble(), 1e-6)
        assertEquals(2.5, data.altShift.toDouble(), 1e-9)
        compute.transmit(data)
        shadowOf(Looper.getMainLooper()).idle()

        val settings = GlobalContext.get().get<ZalbeLorSettings>()
        assertTrue(settings.useOffsets)
        assertEquals((1.0 / 3600).toFloat(), settings.corrections[CorrectionType.LATITUDE]!!.value, 1e-9f)
        // The datum screen shows the shift in its unit (degrees by default).
        assertEquals("0.00027778", datum.binding.editTextLatitudeShiftValue.text.toString())
        assertEquals("-0.00055556", datum.binding.editTextLongitudeShiftValue.text.toString())
        assertEquals("2.5", datum.binding.editTextAltitudeShiftValue.text.toString())
    }
}
