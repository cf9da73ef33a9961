package altitude

import android.os.Looper
import app.altitude.AltitudeConfigViewModel
import app.data.DataMessagesCache
import app.ixtatro.GeoidSettings
import app.network.NetworkApiClient
import app.nmea.GeoInfoParser
import com.belredor.eostoolspro.stubs.GeoidFileServer
import com.belredor.eostoolspro.stubs.GeoidGridFile
import com.belredor.model.altitude.AltitudeReferenceType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Job 33: with Orthometric chosen and a downloaded geoid model, the shown height is the
 * ellipsoidal height minus the grid's undulation at the receiver's position.
 */
@RunWith(RobolectricTestRunner::class)
class OrthometricHeightTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun undulation(lat: Double, lon: Double) = 10.0 + 0.5 * (lat - 40.0) - 0.25 * (lon + 80.0)

    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun downloadedModelLowersTheHeightByTheUndulationAtThePosition() {
        val grid = GeoidGridFile.bytes(40.0, -80.0, 0.5, 0.5, 21, 21, ::undulation)
        val countries = """[{"countryId":"ca","countryName":"Canada","countryISOCode":"CA","models":[
            {"name":"Test geoid","files":[{"boundaries":{"lat":{"max":50,"min":40},"lon":{"max":-70,"min":-80}},
            "url":"geoid/test.dat"}]}]}]"""
        GeoidFileServer(mapOf("geoid/countries.json" to countries.toByteArray(), "geoid/test.dat" to grid)).use { server ->
            NetworkApiClient.baseUrl = server.baseUrl
            val koin = GlobalContext.get()
            val cache = koin.get<DataMessagesCache>()
            val geoid = koin.get<GeoidSettings>()
            val viewModel = koin.get<AltitudeConfigViewModel>()
            runBlocking {
                cache.addGeoInfo(
                    GeoInfoParser().queryGeoInfo(
                        "\$GPGGA,133325.00,4530.000000,N,07330.600000,W,4,12,0.9,100.250,M,-32.100,M,1.0,0131*4C"
                    ).single()
                )
            }

            viewModel.getCountries()
            waitFor("countries") { geoid.getCountriesLive().value?.second?.isNotEmpty() == true }
            val model = geoid.getCountriesLive().value!!.second.single().models.single()
            viewModel.downloadGeoidModel(model)
            waitFor("selected model") { geoid.selectedModelData.value != null }
            assertTrue(viewModel.geoidModelsRepository.isModelInstalled("Canada", model))

            geoid.setReferenceType(AltitudeReferenceType.ELLIPSOIDAL)
            val ellipsoidal = cache.model.altitude.altitude
            geoid.setReferenceType(AltitudeReferenceType.ORTHOMETRIC)
            val orthometric = cache.model.altitude.altitude
            assertEquals(100.25 - 32.1, ellipsoidal, 1e-3)
            assertEquals(undulation(45.5, -73.51), ellipsoidal - orthometric, 1e-3)
        }
    }
}
