/*
 * Serves a country list and one generated geoid grid from a local file server, points the app's
 * API client at it, and drives the altitude settings either through the AltitudeConfigViewModel
 * from Koin or through the altitude reference screen. The grid's values come from the linear
 * undulation function, so an expected orthometric height can be computed directly as the
 * receiver's ellipsoidal 68 m less the undulation at its position. The tests cover the dashboard
 * height, download progress, a position outside the grid, deleting an installed model and a model
 * still downloading, switching country, and choosing orthometric before any model exists. serve
 * runs before each test, and tearDown resets the host and closes the server.
 */
package geoid

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.altitude.AltitudeConfigViewModel
import app.dialog2.GenericDialogFragment
import app.ixtatro.GeoidSettings
import app.network.NetworkApiClient
import com.belredor.eostoolspro.AppHost
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.stubs.GeoidFileServer
import com.belredor.eostoolspro.stubs.SimulatedGnssReceiver
import com.belredor.eostoolspro.ui.MainActivity
import com.belredor.eostoolspro.ui.home.HomeFragment
import com.belredor.eostoolspro.ui.settings.altitude.AltitudeReferenceFragment
import com.belredor.model.altitude.AltitudeReferenceType
import com.belredor.model.altitude.GeoidModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** Geoid models from the file server and the orthometric height they give. */
@RunWith(RobolectricTestRunner::class)
class GeoidTest {
    // 45.5 N 73.5 W, 100 m above MSL with a geoid separation of -32 m: 68 m above the ellipsoid
    private val receiver = SimulatedGnssReceiver()
    /**
     * Serves the bytes put into files under their relative path; some tests set chunkDelayMillis
     * so a download lasts long enough to watch its progress or cancel it.
     */
    private val server = GeoidFileServer()

    /** The undulation the served grid is written from. */
    private fun undulation(lat: Double, lon: Double) = -30.0 + 2 * (lat - 45) + 0.5 * (lon + 73)

    /** A grid as GeoidSettings.readModelFile reads it: a 44-byte header, then floats row by row of latitude. */
    private fun grid(latMin: Double, lonMin: Double, step: Double, rows: Int, columns: Int): ByteArray {
        // The header is four doubles and three ints, 32 + 12 = 44 bytes, all little-endian; the
        // 13×13 floats then take 676 bytes, for 720 in all.
        val bytes = ByteBuffer.allocate(44 + rows * columns * 4).order(ByteOrder.LITTLE_ENDIAN)
            .putDouble(latMin).putDouble(lonMin).putDouble(step).putDouble(step).putInt(rows).putInt(columns).putInt(1)
        // Row-major, with latitude outer and longitude inner, each value taken from undulation at
        // its grid point so that a lookup can be checked against the same formula.
        for (row in 0 until rows) for (column in 0 until columns)
            bytes.putFloat(undulation(latMin + row * step, lonMin + column * step).toFloat())
        return bytes.array()
    }

    @Before
    fun serve() {
        // Two countries, each with one model in one file; only Canada's file is served, and its
        // bounds of 44–47 N and 75–72 W match the grid written below.
        server.files["geoid/countries.json"] = """[
            {"countryId":"CA","countryName":"Canada","countryISOCode":"CA","models":[{"name":"QC-GRID","files":[
                {"url":"models/qc.dat","boundaries":{"lat":{"max":47,"min":44},"lon":{"max":-72,"min":-75}}}]}]},
            {"countryId":"FR","countryName":"France","countryISOCode":"FR","models":[{"name":"RAF20","files":[
                {"url":"models/fr.dat","boundaries":{"lat":{"max":52,"min":41},"lon":{"max":10,"min":-6}}}]}]}]""".toByteArray()
        // 13 points at 0.25° span 3° each way, 44 to 47 and -75 to -72; the receiver's 45.5, -73.5
        // falls on row 6, column 6, where undulation gives -30 + 1 - 0.25 = -29.25.
        server.files["models/qc.dat"] = grid(44.0, -75.0, 0.25, 13, 13)
        // The country list and the model files are then fetched from the local server.
        NetworkApiClient.baseUrl = server.baseUrl
    }

    @After
    fun tearDown() {
        AppHost.reset()
        server.close()
    }

    /**
     * Reads the first signed decimal in the height cell; a value shown without a decimal point
     * would not match, and the !! would throw.
     */
    private fun height(main: MainActivity) =
        Regex("-?[0-9]+\\.[0-9]+").find(main.findViewById<TextView>(R.id.heightCellContent).text)!!.value.toDouble()

    /** The countries come from the server; the first country's model is downloaded. */
    private fun download(viewModel: AltitudeConfigViewModel): GeoidModel {
        // the screen observes the model list before it asks for the countries
        viewModel.altitudeManager.getModelsLive()
        viewModel.getCountries()
        AppHost.idle(1000)
        // single requires exactly one model in the list and throws on any other count.
        val model = viewModel.altitudeManager.getModelsLive().value!!.single()
        viewModel.downloadGeoidModel(model)
        AppHost.idle(2000)
        return model
    }

    @Test
    fun orthometricHeightWithADownloadedModelIsTheEllipsoidalLessTheUndulation() {
        val main = AppHost.connect(receiver)
        // Before any model is installed, the ellipsoidal height is shown.
        assertEquals(68.0, height(main), 1e-3)
        val viewModel = GlobalContext.get().get<AltitudeConfigViewModel>()
        download(viewModel)
        viewModel.altitudeManager.setReferenceType(AltitudeReferenceType.ORTHOMETRIC)
        AppHost.idle(1500)
        // 68 - (-29.25) = 97.25 m once orthometric is chosen with the grid installed.
        assertEquals(68.0 - undulation(45.5, -73.5), height(main), 1e-3)
    }

    @Test
    fun downloadShowsProgressAndTheModelIsInstalled() {
        server.chunkDelayMillis = 100
        AppHost.connect(receiver)
        val viewModel = GlobalContext.get().get<AltitudeConfigViewModel>()
        val shown = mutableListOf<Int>()
        // Records every posted progress value; observeForever needs no lifecycle owner.
        viewModel.downloadProgressData.observeForever { shown += it.values }
        val model = download(viewModel)
        // At least one value strictly between 0 and 100, which the 100 ms chunk delay makes
        // observable; the installed model also becomes the selected one.
        assertTrue(shown.toString(), shown.any { it in 1..99 })
        assertTrue(viewModel.geoidModelsRepository.isModelInstalled("Canada", model))
        assertEquals("QC-GRID", viewModel.altitudeManager.selectedModelLive.value?.first)
    }

    @Test
    fun positionOutsideEveryGridKeepsTheEllipsoidalHeightAndSaysNoModelIsInUse() {
        // 10 N 10 E lies outside the served grid's 44–47 N, 75–72 W.
        receiver.latitude = 10.0
        receiver.longitude = 10.0
        val main = AppHost.connect(receiver)
        val viewModel = GlobalContext.get().get<AltitudeConfigViewModel>()
        download(viewModel)
        viewModel.altitudeManager.setReferenceType(AltitudeReferenceType.ORTHOMETRIC)
        AppHost.idle(1500)
        // The height stays ellipsoidal, the info line shows the no-model text, and the manager
        // posts NO_DATA_FILE_FOUND as its error.
        assertEquals(68.0, height(main), 1e-3)
        assertEquals(main.getString(R.string.no_model_in_use_template), main.findViewById<TextView>(R.id.orthometricGeoidInfo).text.toString())
        assertEquals(GeoidSettings.GeoidError.NO_DATA_FILE_FOUND, viewModel.altitudeManager.errors.value?.peekContent())
    }

    /** Dashboard → toolbar settings → the settings home's altitude row: the altitude reference screen. */
    private fun openAltitude(main: MainActivity): AltitudeReferenceFragment {
        AppHost.openSettings(main).requireView().findViewById<View>(R.id.openAltitudeAction).performClick()
        AppHost.idle(1500)
        return main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.primaryNavigationFragment as AltitudeReferenceFragment
    }

    /** The rows of a list, laid out as a screen would. */
    private fun rows(list: RecyclerView): List<View> {
        // Laying the list out at 1080×1920 makes the adapter bind the rows; otherwise
        // findViewHolderForAdapterPosition returns null and the !! throws.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The icon a model row shows for its action. */
    private fun View.actionIcon() = shadowOf(findViewById<ImageView>(R.id.downloadAction).drawable).createdFromResId

    @Test
    fun deletingTheModelInUseWarnsThenAsksBeforeItGoes() {
        val main = AppHost.connect(receiver)
        val screen = openAltitude(main)
        val list = screen.requireView().findViewById<RecyclerView>(R.id.altitude_ref_fragment_rv_geo_id_list)
        // The row's one action button downloads, deletes or cancels depending on the model's
        // state, and its icon shows which state that is.
        rows(list).single().findViewById<View>(R.id.downloadAction).performClick()
        AppHost.idle(2000)
        // downloaded and chosen: the row's check mark
        assertEquals(R.drawable.ic_check, rows(list).single().actionIcon())

        rows(list).single().findViewById<View>(R.id.downloadAction).performClick()
        AppHost.idle(500)
        // Deleting the model in use first brings a warning, and nothing is removed yet because the
        // row keeps its check mark; both dialogs are found under the tag CloseApplicationDialog in
        // the screen's parent fragment manager.
        val warning = screen.parentFragmentManager.findFragmentByTag("CloseApplicationDialog") as GenericDialogFragment
        assertEquals(main.getString(R.string.altitude_delete_dialog_description), warning.requireView().text(R.id.genericDescriptionLabel))
        assertEquals(R.drawable.ic_check, rows(list).single().actionIcon())

        // yes to the warning, then to the plain confirmation: the model goes
        warning.requireView().findViewById<View>(R.id.genericDialogGotoAction).performClick()
        AppHost.idle(500)
        val confirm = screen.parentFragmentManager.findFragmentByTag("CloseApplicationDialog") as GenericDialogFragment
        assertEquals(main.getString(R.string.dialog_altitude_description), confirm.requireView().text(R.id.genericDescriptionLabel))
        confirm.requireView().findViewById<View>(R.id.genericDialogGotoAction).performClick()
        AppHost.idle(1000)
        // After both confirmations the row offers download again.
        assertEquals(R.drawable.ic_download, rows(list).single().actionIcon())
    }

    @Test
    fun deletingAModelStillDownloadingStopsItAndLeavesNoFiles() {
        // At 400 ms per chunk the download is still running 600 ms in, which the row's close icon
        // marks.
        server.chunkDelayMillis = 400
        val main = AppHost.connect(receiver)
        val screen = openAltitude(main)
        val list = screen.requireView().findViewById<RecyclerView>(R.id.altitude_ref_fragment_rv_geo_id_list)
        rows(list).single().findViewById<View>(R.id.downloadAction).performClick()
        AppHost.idle(600)
        assertEquals(R.drawable.ic_close, rows(list).single().actionIcon())

        // the row's close icon asks to delete the model, whose files are not all there yet
        rows(list).single().findViewById<View>(R.id.downloadAction).performClick()
        AppHost.idle(300)
        val confirm = screen.parentFragmentManager.findFragmentByTag("CloseApplicationDialog") as GenericDialogFragment
        confirm.requireView().findViewById<View>(R.id.genericDialogGotoAction).performClick()
        AppHost.idle(3000)
        val viewModel = GlobalContext.get().get<AltitudeConfigViewModel>()
        val model = viewModel.altitudeManager.getModelsLive().value!!.single()
        // The model's folder, taken as the parent of its file, must be missing or empty (listFiles
        // gives null for a missing folder), and no progress entry may be left.
        assertTrue(viewModel.geoidModelsRepository.getFile("Canada", "models/qc.dat").parentFile!!.listFiles().isNullOrEmpty())
        assertTrue(viewModel.downloadProgress.isEmpty())
        assertEquals(R.drawable.ic_download, rows(list).single().actionIcon())
        // Cancelling a download is not reported as an error.
        assertEquals(null, viewModel.altitudeManager.errors.value?.peekContent())
    }

    @Test
    fun choosingACountryInTheCountryListShowsThatCountrysModels() {
        // a phone's network: the screen fetches the list again on each look-up, and the choice is
        // posted before that list comes back
        server.chunkDelayMillis = 100
        val main = AppHost.connect(receiver)
        val screen = openAltitude(main)
        val view = screen.requireView()
        val list = view.findViewById<RecyclerView>(R.id.altitude_ref_fragment_rv_geo_id_list)
        // Before any choice is made, the list holds the first country's model.
        assertEquals(listOf("QC-GRID"), rows(list).map { it.text(R.id.name) })

        view.findViewById<View>(R.id.altitude_ref_fragment_container_country_choice).performClick()
        AppHost.idle(500)
        val countries = (screen.childFragmentManager.findFragmentByTag("CountryListDialog") as DialogFragment).requireView()
        assertEquals(listOf("Canada", "France"), rows(countries.findViewById(R.id.recyclerViewCountryList)).map { (it as TextView).text.toString() })
        // Row 1 is France, second in the served list; the choice takes effect only with OK.
        AppHost.tapRow(countries.findViewById(R.id.recyclerViewCountryList), 1)
        countries.findViewById<View>(R.id.btnOk).performClick()
        AppHost.idle(1000)
        assertEquals("France", view.text(R.id.altitude_ref_fragment_tv_country))
        // The model list now holds only the French model.
        assertEquals(listOf("RAF20"), rows(list).map { it.text(R.id.name) })
    }

    /** The screen the navigation host shows. */
    private fun shown(main: MainActivity) =
        (main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).childFragmentManager.fragments.last()

    @Test
    fun orthometricChosenBeforeAnyModelThenCountryAndDownloadGivesTheOrthometricHeight() {
        val main = AppHost.connect(receiver)
        val screen = openAltitude(main)
        val view = screen.requireView()
        view.findViewById<View>(R.id.altitude_ref_fragment_container_altitude_ref_choice).performClick()
        AppHost.idle(500)
        val types = (screen.childFragmentManager.findFragmentByTag("SelectItemDialog") as DialogFragment).requireDialog() as AlertDialog
        // Orthometric is chosen while no model is installed yet.
        types.listView.performItemClick(null, AltitudeReferenceType.ORTHOMETRIC.ordinal, 0)
        types.findViewById<View>(R.id.custom_dialog_choice_selection_positive_btn)!!.performClick()
        AppHost.idle(1000)
        assertEquals(main.getString(R.string.orthometrix), view.text(R.id.altitude_ref_fragment_tv_altitude_ref))
        // no model yet: back is refused
        main.onBackPressed()
        AppHost.idle(300)
        // assertSame checks that the very same fragment instance is still on top.
        assertSame(screen, shown(main))

        view.findViewById<View>(R.id.altitude_ref_fragment_container_country_choice).performClick()
        AppHost.idle(500)
        val countries = (screen.childFragmentManager.findFragmentByTag("CountryListDialog") as DialogFragment).requireView()
        // Row 0 is Canada; OK reveals the country label and the model list.
        AppHost.tapRow(countries.findViewById(R.id.recyclerViewCountryList), 0)
        countries.findViewById<View>(R.id.btnOk).performClick()
        AppHost.idle(1000)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.altitude_ref_fragment_tv_country).visibility)
        assertEquals("Canada", view.text(R.id.altitude_ref_fragment_tv_country))
        val list = view.findViewById<RecyclerView>(R.id.altitude_ref_fragment_rv_geo_id_list)
        assertEquals(View.VISIBLE, list.visibility)
        val row = rows(list).single()
        assertEquals("QC-GRID", row.text(R.id.name))
        // Downloading the only model also makes it the model in use.
        row.findViewById<View>(R.id.downloadAction).performClick()
        AppHost.idle(2000)

        // with the model in use back leaves, and the dashboard shows the orthometric height
        repeat(3) {
            // Presses back only while the dashboard is not on top, at most three times.
            if (shown(main) !is HomeFragment) main.onBackPressed()
            AppHost.idle(300)
        }
        AppHost.idle(1500)
        // The same 97.25 m as on the view model path, here reached only through the screens.
        assertEquals(68.0 - undulation(45.5, -73.5), height(main), 1e-3)
    }
}
