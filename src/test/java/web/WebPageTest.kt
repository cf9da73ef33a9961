package web

import android.app.Application
import android.os.Looper
import app.data.DataMessagesCache
import app.web.ServiceController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import preferences.AlarmPreferences
import java.lang.reflect.Proxy

/** Web page: an address goes into a WebView, is kept in the recent list (pref web_configs) and shows once loaded. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WebPageTest {
    private val context = RuntimeEnvironment.getApplication()
    // The cache is only handed on to the page's service here; nothing reads it in this test.
    private val cache = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(DataMessagesCache::class.java)) { _, _, _ -> null } as DataMessagesCache

    private fun controller() = ServiceController(context, AlarmPreferences(context), cache)

    @Test
    fun addressIsLoadedKeptAndShown() {
        val controller = controller()
        val model = WebViewModel(context, controller)
        val states = mutableListOf<WebViewModel.WebViewState>()
        model.webViewState.observeForever { states += it }
        shadowOf(Looper.getMainLooper()).idle()

        model.loadUrl("https://example.org/page")
        val loading = states.last() as WebViewModel.WebViewState.LoadWithURL
        assertEquals("https://example.org/page", loading.address)

        // Kept across a restart: a new controller reads it back from the preferences.
        assertEquals(listOf("https://example.org/page"), controller().webConfigs.map { it.url })

        // The page finishes loading: the Web page gets the WebView to show.
        val service = model.page!!
        val webView = service.webView!!
        assertEquals("https://example.org/page", shadowOf(webView).lastLoadedUrl)
        shadowOf(webView).webViewClient.onPageFinished(webView, "https://example.org/page")
        val content = states.last() as WebViewModel.WebViewState.Content
        assertEquals("https://example.org/page", content.page.address)
        controller.disconnectIfConnected()

        // Back to idle, the recent list shows; a deleted address is gone from it and from the preferences.
        val recent = states.last() as WebViewModel.WebViewState.ShowRecent
        model.deleteRecent(recent.recentPages.single())
        assertTrue(states.last() is WebViewModel.WebViewState.Idle)
        assertTrue(controller().webConfigs.isEmpty())
    }
}
