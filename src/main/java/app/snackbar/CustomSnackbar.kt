/*
 * Defines a bottom bar on Material's BaseTransientBottomBar that shows a caller-supplied content
 * view. Its init paints the bar dark, clears its padding and looks up an action text view in the
 * content. The callback leaves the in and out content animations empty, so the content gets no
 * animation of its own.
 */
package app.snackbar

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.belredor.eostoolspro.R
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.ContentViewCallback
import androidx.core.content.ContextCompat

class CustomSnackbar(
    parent: ViewGroup,
    content: View,
    contentViewCallback: CustomSnackbarCallback
) : BaseTransientBottomBar<CustomSnackbar?>(parent.context, parent, content, contentViewCallback) {

    val actionView: AppCompatTextView

    class CustomSnackbarCallback(content: View) : ContentViewCallback {

        @Suppress("NoopMethodInAbstractClass", "EmptyFunctionBlock")
        override fun animateContentIn(delay: Int, duration: Int) {}

        @Suppress("NoopMethodInAbstractClass", "EmptyFunctionBlock")
        override fun animateContentOut(delay: Int, duration: Int) {}
    }

    companion object {
        const val defaultFlags = 0
    }

    init {
        view.setBackgroundColor(
            ContextCompat.getColor(
                view.context,
                android.R.color.background_dark
            )
        )

        // Remove all the paddings
        view.setPadding(0, 0, 0, 0)

        // The content must contain snckbar_action_btn as an AppCompatTextView. Otherwise the cast
        // throws during construction.
        actionView = view.findViewById<View>(R.id.snckbar_action_btn) as AppCompatTextView
    }
}
