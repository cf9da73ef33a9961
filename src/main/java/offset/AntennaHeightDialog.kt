package offset

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.belredor.eostoolspro.R
import app.dialog.BaseDialogFragment

class AntennaHeightDialog : BaseDialogFragment() {
    private var title: String? = null
    @JvmField
    var closeAction: ((View) -> Unit)? = null

    @JvmField
    var gotoSettings: ((View) -> Unit)? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_antenna_height_layout
    }

    override fun onContentReady() {
        val view = requireView()

        val textView: TextView = view.findViewById(R.id.warningDescriptionTypeLabel)
        textView.setText(title)

        val closeView = view.findViewById<TextView>(R.id.closeAction)
        // When a callback is null, tapping the view does nothing.
        closeView.setOnClickListener { closeAction?.invoke(it) }
        val settingsView = view.findViewById<TextView>(R.id.gotoSettings)
        settingsView.setOnClickListener { gotoSettings?.invoke(it) }
    }

    /**
     * The title is kept in the arguments under "Title" rather than in the field, and the arguments
     * are created when absent. onCreate reads it back into title.
     */
    fun setTitle(title: String?) {
        if (arguments == null) {
            arguments = Bundle()
        }
        arguments?.putString("Title", title)
    }

    override fun onCreate(args: Bundle?) {
        super.onCreate(args)
        // This is null when setTitle was never called.
        title = arguments?.getString("Title", null)
    }

    companion object {
        const val NO_VALUE = 0
    }
}
