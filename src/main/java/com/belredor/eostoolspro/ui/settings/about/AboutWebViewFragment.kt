/*
 * Shows a web page inside the app. createBinding inflates the layout and pairs its progress bar
 * with its WebView. onViewCreated keeps both, installs ProgressWebViewClient and loads the "link"
 * argument. The client hides the progress bar when a page finishes and keeps any followed link
 * inside the same WebView.
 */
package com.belredor.eostoolspro.ui.settings.about

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import binding.AboutWebViewBinding
import com.belredor.core.ui.BaseFragment
import com.belredor.eostoolspro.R

class AboutWebViewFragment : BaseFragment<AboutWebViewBinding>() {

    var webView: WebView? = null
    /**
     * Assigned in onViewCreated before the client is installed, so the client's callbacks find it
     * initialised.
     */
    lateinit var progressBar: ProgressBar

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val aboutWebViewBinding = binding!!
        progressBar = aboutWebViewBinding.progressBar
        webView = aboutWebViewBinding.webView
        webView?.webViewClient = ProgressWebViewClient()
        webView?.loadUrl(arguments?.getString("link").toString())
    }

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?,
    ): AboutWebViewBinding {
        val layoutId = R.layout.fragment_about_web_view
        // Inflating with a null parent means the root's XML layout parameters are not resolved
        // against any container.
        val view = inflater.inflate(layoutId, null, false)

        // Looks up a required child view, failing with its resource name when it is absent
        fun <T : View> requireChild(id: Int): T =
            view.findViewById<T>(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val progressBarChild = requireChild<ProgressBar>(R.id.fragment_about_web_view_progress_bar)
        val webViewChild = requireChild<WebView>(R.id.fragment_about_web_view_webview)

        return AboutWebViewBinding(
            view as ConstraintLayout,
            progressBarChild,
            webViewChild,
        )
    }

    inner class ProgressWebViewClient : WebViewClient() {

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            // INVISIBLE hides the bar but keeps its layout space, so the surrounding constraints
            // do not shift.
            progressBar.visibility = View.INVISIBLE
        }

        @Suppress("DEPRECATION")
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // Loading the URL here and returning true keeps navigation in this WebView instead of
            // handing the link to another app.
            view.loadUrl(url)
            return true
        }

    }

}
