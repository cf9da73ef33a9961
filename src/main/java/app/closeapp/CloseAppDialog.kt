package app.closeapp

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.dialog.BaseDialogFragment
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.ui.MainActivity

/**
 * Every button dismisses the dialog first; shut down also stops the connection service.
 */
class CloseAppDialog : BaseDialogFragment() {

    override fun getLayoutId(): Int {
        return R.layout.dialog_close_application
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<TextView>(R.id.closeAndShutDownAction).setOnClickListener {
            dismiss()
            (activity as? MainActivity)?.exitApp()
        }
        view.findViewById<TextView>(R.id.runInBackgroundAction).setOnClickListener {
            dismiss()
            activity?.finish()
        }
        view.findViewById<TextView>(R.id.cancelAction).setOnClickListener {
            dismiss()
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
