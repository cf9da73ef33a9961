package web

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.data.DataMessagesCache
import app.web.ServiceController
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.ui.web.WebFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import preferences.AlarmPreferences
import java.lang.reflect.Proxy

/** Web page in a fragment host: a typed address is loaded, kept in the recent list (pref web_configs) and shown. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WebPageTest {
    private val context = RuntimeEnvironment.getApplication()
    // The cache is only handed on to the page's service here; nothing reads it in this test.
    private val cache = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(DataMessagesCache::class.java)) { _, _, _ -> null } as DataMessagesCache

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun typedAddressIsLoadedKeptAndShown() {
        val controller = ServiceController(context, AlarmPreferences(context), cache)
        var model: WebViewModel? = null
        startKoin { modules(module { viewModel { WebViewModel(context, controller).also { model = it } } }) }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = WebFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        val view = fragment.requireView()

        // Spaces around the address are a harmless slip: the page trims them.
        val address = view.findViewById<EditText>(R.id.addressField)
        address.setText("  https://example.org/page ")
        address.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("https://example.org/page", address.text.toString())
        val webView = model!!.page!!.webView!!
        assertEquals("https://example.org/page", shadowOf(webView).lastLoadedUrl)

        // Kept across a restart: a new controller reads it back from the preferences.
        assertEquals(listOf("https://example.org/page"),
            ServiceController(context, AlarmPreferences(context), cache).webConfigs.map { it.url })

        // The page finishes loading: the WebView is shown.
        shadowOf(webView).webViewClient.onPageFinished(webView, "https://example.org/page")
        shadowOf(Looper.getMainLooper()).idle()
        val content = view.findViewById<FrameLayout>(R.id.webViewContent)
        assertEquals(View.VISIBLE, content.visibility)
        assertSame(webView, content.getChildAt(0))

        // Closed again: the recent list shows the address.
        controller.disconnectIfConnected()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.recentLinksContainer).visibility)
        assertEquals(1, view.findViewById<RecyclerView>(R.id.recentPages).adapter!!.itemCount)
    }
}
