package geoid

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.altitude.AltitudeConfigViewModel
import app.dialog2.GenericDialogFragment
import app.network.NetworkApiClient
import com.belredor.eostoolspro.AppHost
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.stubs.GeoidFileServer
import com.belredor.eostoolspro.stubs.SimulatedGnssReceiver
import com.belredor.eostoolspro.ui.settings.altitude.AltitudeReferenceFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** An installed geoid model is removed from the altitude reference screen through its row's icon. */
@RunWith(RobolectricTestRunner::class)
class GeoidDeleteTest {
    private val receiver = SimulatedGnssReceiver()
    private val server = GeoidFileServer()

    @After
    fun tearDown() {
        AppHost.reset()
        server.close()
    }

    @Test
    fun rowIconOfAnInstalledModelDeletesItAfterConfirmation() {
        server.files["geoid/countries.json"] = """[{"countryId":"CA","countryName":"Canada","countryISOCode":"CA","models":[{"name":"QC-GRID","files":[
            {"url":"models/qc.dat","boundaries":{"lat":{"max":47,"min":44},"lon":{"max":-72,"min":-75}}}]}]}]""".toByteArray()
        // a 2 x 2 grid as GeoidSettings.readModelFile reads it: a 44-byte header, then the floats
        server.files["models/qc.dat"] = ByteBuffer.allocate(44 + 16).order(ByteOrder.LITTLE_ENDIAN)
            .putDouble(44.0).putDouble(-75.0).putDouble(3.0).putDouble(3.0).putInt(2).putInt(2).putInt(1)
            .putFloat(-30f).putFloat(-30f).putFloat(-30f).putFloat(-30f).array()
        NetworkApiClient.baseUrl = server.baseUrl
        val main = AppHost.connect(receiver)
        val viewModel = GlobalContext.get().get<AltitudeConfigViewModel>()
        viewModel.altitudeManager.getModelsLive()
        viewModel.getCountries()
        AppHost.idle(1000)
        val model = viewModel.altitudeManager.getModelsLive().value!!.single()
        viewModel.downloadGeoidModel(model)
        AppHost.idle(2000)
        assertTrue(viewModel.geoidModelsRepository.isModelInstalled("Canada", model))

        val home = AppHost.openSettings(main)
        home.binding.content.openAltitudeAction.performClick()
        AppHost.idle(1000)
        val screen = (home.childFragmentManager.fragments + home.parentFragmentManager.fragments)
            .filterIsInstance<AltitudeReferenceFragment>().single()
        val list = screen.requireView().findViewById<RecyclerView>(R.id.altitude_ref_fragment_rv_geo_id_list)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.downloadAction).performClick()
        AppHost.idle(500)
        // the model in use is confirmed twice (warning, then delete); each OK closes its dialog
        repeat(2) {
            screen.parentFragmentManager.fragments.filterIsInstance<GenericDialogFragment>().lastOrNull()
                ?.requireView()?.findViewById<View>(R.id.genericDialogGotoAction)?.performClick()
            AppHost.idle(1000)
        }
        assertFalse(viewModel.geoidModelsRepository.isModelInstalled("Canada", model))
        assertEquals(emptyList<GenericDialogFragment>(), screen.parentFragmentManager.fragments.filterIsInstance<GenericDialogFragment>())
    }
}
