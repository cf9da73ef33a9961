package app.mocklocation

import android.view.View
import android.widget.TextView
import app.dialog.BaseDialogFragment
import com.belredor.eostoolspro.R

/**
 * Asks the user to enable mock locations: the close action dismisses, the go-to action opens the
 * system settings.
 */
class MockLocationDialog : BaseDialogFragment() {

    @JvmField
    var onDismissAction: ((Any?) -> Unit)? = null

    @JvmField
    var onOpenSettingsAction: ((Any?) -> Unit)? = null

    /** Run by a generic dialog button bound through the click dispatchers, when set. */
    @JvmField
    var clickAction: ((View) -> Unit)? = null

    @JvmField
    var onButtonClick: ((View) -> Unit)? = null

    override fun onContentReady() {
        val root = requireView()
        root.findViewById<TextView>(R.id.genericDialogTitle).text = getString(R.string.mock_location_enable_title)
        root.findViewById<View>(R.id.genericCloseAction).setOnClickListener { onDismissAction?.invoke(it) }
        root.findViewById<View>(R.id.genericDialogGotoAction).setOnClickListener { onOpenSettingsAction?.invoke(it) }
    }

    override fun getLayoutId(): Int = R.layout.dialog_generic_layout
}
