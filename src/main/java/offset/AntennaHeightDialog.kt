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
     * The title is kept in y_3 under "Title" rather than in the field, and y_3 is created when
     * absent. U reads it back into title.
     */
    fun setTitle(title: String?) {
        if (y_3 == null) {
            u0(Bundle())
        }
        y_3?.putString("Title", title)
    }

    override fun U(args: Bundle?) {
        super.U(args)
        // This is null when setTitle was never called.
        title = y_3?.getString("Title", null)
    }
}
