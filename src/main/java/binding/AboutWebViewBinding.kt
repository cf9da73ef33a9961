/*
 * Holds the root ConstraintLayout, progress bar and web view exactly as passed in; getRoot returns
 * the stored root.
 */
package binding

import android.webkit.WebView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/**
 * Binding for fragment_about_web_view; AboutWebViewFragment looks the views up itself.
 */
class AboutWebViewBinding(
    root: ConstraintLayout,
    val progressBar: ProgressBar,
    val webView: WebView
) : ViewBinding {
    private val rootView: ConstraintLayout = root

    override fun getRoot(): ConstraintLayout = rootView
}
