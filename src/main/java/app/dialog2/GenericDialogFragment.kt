/*
 * Shows a dialog with a title, a description and two clickable text views, all filled from the
 * layout's views. setTitleAndDescription stores the two strings in the arguments Bundle, onCreate
 * reads them back into title and description, and onContentReady then writes them into the views.
 * For the strings to show, setTitleAndDescription must run before onCreate. Every view lookup goes
 * through getViewById, whose cache lasts until onDestroyView.
 */
package app.dialog2

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.gallenor.ClickActionListener
import app.dialog.BaseDialogFragment
import app.ui.handlers.ClickDispatcher
import com.belredor.eostoolspro.R

class GenericDialogFragment : BaseDialogFragment() {

    companion object {
        const val DEFAULT_FLAGS = 0
    }

    /**
     * Set in onCreate from the arguments, so it is null when no string was stored under its key.
     */
    var title: String? = null
    var description: String? = null
    var closeAction: ((View) -> Unit)? = null
    var gotoAction: ((View) -> Unit)? = null

    /**
     * Maps view ids to views of the current view hierarchy only; it is emptied when that hierarchy
     * is destroyed.
     */
    private val viewCache = mutableMapOf<Int, View>()

    override fun onContentReady() {
        // The layout must hold each of these ids as a TextView; a missing view makes the cast
        // throw.
        val headerTitle = getViewById(R.id.genericDialogTitle) as TextView
        headerTitle.text = this.title

        val descriptionView = getViewById(R.id.genericDescriptionLabel) as TextView
        descriptionView.text = this.description

        val closeView = getViewById(R.id.genericCloseAction) as TextView
        closeView.setOnClickListener(ClickActionListener(2, this))

        val gotoView = getViewById(R.id.genericDialogGotoAction) as TextView
        gotoView.setOnClickListener(ClickDispatcher(2, this))
    }

    /**
     * Found views are cached by id and the cache is cleared when the view is destroyed. A view that is
     * not found is not cached, so it is looked up again on the next call.
     */
    fun getViewById(viewId: Int): View? {
        var cachedView = viewCache[viewId]
        if (cachedView == null) {
            cachedView = view?.findViewById<View>(viewId)
            if (cachedView != null) {
                viewCache[viewId] = cachedView
            }
        }
        return cachedView
    }

    fun setTitleAndDescription(title: String, description: String) {
        // A Bundle is created only when none exists, so keys already in the arguments are kept and
        // these two are overwritten.
        if (arguments == null) {
            arguments = Bundle()
        }

        arguments?.apply {
            putString("Title", title)
            putString("Description", description)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The keys must match those written in setTitleAndDescription; a missing key gives null.
        this.title = arguments?.getString("Title", null)
        this.description = arguments?.getString("Description", null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Without this, a recreated view would be handed cached views from the destroyed
        // hierarchy.
        viewCache.clear()
    }

    override fun getLayoutId(): Int = R.layout.dialog_generic_layout
}
