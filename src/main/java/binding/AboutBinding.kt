/*
 * Holds the about screen's root ScrollView, six buttons and the build number text exactly as
 * passed in; nothing here looks up or checks views.
 */
package binding

import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBinding

/**
 * Binding for fragment_about; AboutFragment looks the views up itself.
 */
class AboutBinding(
    root: ScrollView,
    val contactEos: AppCompatButton,
    val knowledgeBase: AppCompatButton,
    val legalInformation: AppCompatButton,
    val privacy: AppCompatButton,
    val requestTechSupport: AppCompatButton,
    val visitEosWebsite: AppCompatButton,
    val buildNumber: AppCompatTextView
) : ViewBinding {
    private val rootView: ScrollView = root

    /**
     * Returns the constructor's root, which is kept only in a private field.
     */
    override fun getRoot(): ScrollView = rootView
}
