/*
 * Checks two status lines on the settings home against state set up before it opens. The first
 * test saves TCP server settings that are switched on with a free port, hosts the TCP service,
 * connects, and expects the NMEA server to show ON and the raw server OFF. The second points the
 * network client at a local file server, fetches a country list and a geoid model from it,
 * switches heights to orthometric, and expects the altitude row to name the model's country.
 * Hosted services are destroyed, the host reset and the file server closed after each test.
 */
package settings

import app.altitude.AltitudeConfigViewModel
import app.network.NetworkApiClient
import app.tcp.settings.TcpServerSettingsRepository
import com.belredor.eostoolspro.AppHost
import com.belredor.eostoolspro.service.settings.tcpserver.TcpCommunicationServiceImpl
import com.belredor.eostoolspro.stubs.GeoidFileServer
import com.belredor.eostoolspro.stubs.SimulatedGnssReceiver
import com.belredor.model.altitude.AltitudeReferenceType
import com.belredor.model.tcpserver.TcpServerSettingsConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ServiceController
import java.net.ServerSocket
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** The settings home's status lines: the TCP servers' states and the geoid model in use. */
@RunWith(RobolectricTestRunner::class)
class SettingsHomeStatusTest {
    private val receiver = SimulatedGnssReceiver()
    /**
     * Services hosted by a test, kept so tearDown can destroy them.
     */
    private val hosted = mutableListOf<ServiceController<*>>()
    /**
     * Serves the bytes stored under each path in its files map.
     */
    private val server = GeoidFileServer()

    @After
    fun tearDown() {
        // Hosted services are destroyed first, then AppHost is reset, then the file server is
        // closed.
        hosted.forEach { it.destroy() }
        AppHost.reset()
        server.close()
    }

    @Test
    fun tcpServersRowShowsTheNmeaServerOnAndTheRawServerOff() {
        // Port 0 lets the system pick a free port; use closes the probe socket at once, so the
        // app's server can bind that port.
        val port = ServerSocket(0).use { it.localPort }
        // the NMEA server was left on: the app starts it again when the receiver connects
        GlobalContext.get().get<TcpServerSettingsRepository>().persistSettings(TcpServerSettingsConfig(true, "", port))
        // The TCP service must be hosted before connecting, since the server is started again when
        // the receiver connects.
        hosted += AppHost.hostService(TcpCommunicationServiceImpl::class.java)
        val home = AppHost.openSettings(AppHost.connect(receiver))
        AppHost.idle(1000)
        // The NMEA server, saved as on, shows ON.
        assertEquals(home.getString(com.belredor.eostoolspro.R.string.on_label), home.binding.content.statusLabel.text.toString())
        // The raw server had no settings saved and shows OFF.
        assertEquals(home.getString(com.belredor.eostoolspro.R.string.off_label), home.binding.content.gnssStatusLabel.text.toString())
    }

    @Test
    fun altitudeRowNamesTheGeoidModelsCountryForOrthometricHeights() {
        // One country, Canada, with one model whose single file covers latitudes 44–47 and
        // longitudes -75 to -72.
        server.files["geoid/countries.json"] = """[{"countryId":"CA","countryName":"Canada","countryISOCode":"CA","models":[{"name":"QC-GRID","files":[
            {"url":"models/qc.dat","boundaries":{"lat":{"max":47,"min":44},"lon":{"max":-72,"min":-75}}}]}]}]""".toByteArray()
        // a 2 x 2 grid as GeoidSettings.readModelFile reads it: a 44-byte header, then the floats
        server.files["models/qc.dat"] = ByteBuffer.allocate(44 + 16).order(ByteOrder.LITTLE_ENDIAN)
            .putDouble(44.0).putDouble(-75.0).putDouble(3.0).putDouble(3.0).putInt(2).putInt(2).putInt(1)
            .putFloat(-30f).putFloat(-30f).putFloat(-30f).putFloat(-30f).array()
        // Every request the network client makes now goes to the local file server.
        NetworkApiClient.baseUrl = server.baseUrl
        val main = AppHost.connect(receiver)
        val viewModel = GlobalContext.get().get<AltitudeConfigViewModel>()
        viewModel.altitudeManager.getModelsLive()
        viewModel.getCountries()
        // Lets the country list arrive before a model is picked.
        AppHost.idle(1000)
        // single() fails unless the JSON yielded exactly one model.
        viewModel.downloadGeoidModel(viewModel.altitudeManager.getModelsLive().value!!.single())
        // Two seconds lets the model file download and be read.
        AppHost.idle(2000)
        viewModel.altitudeManager.setReferenceType(AltitudeReferenceType.ORTHOMETRIC)
        val home = AppHost.openSettings(main)
        AppHost.idle(500)
        // The row joins the reference type's name and the country name from the JSON with " - ".
        assertEquals("ORTHOMETRIC - Canada", home.binding.content.altitudeDescription.text.toString())
    }
}
