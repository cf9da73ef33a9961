package app.closeapp

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.dialog.BaseDialogFragment
import com.belredor.eostoolspro.R

/**
 * Each button only forwards the choice to vm. Nothing in these listeners dismisses the dialog, so
 * any closing has to come from vm.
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
            vm.closeAndShutDownAction()
        }
        view.findViewById<TextView>(R.id.runInBackgroundAction).setOnClickListener {
            vm.runInBackgroundAction()
        }
        view.findViewById<TextView>(R.id.cancelAction).setOnClickListener {
            vm.cancelAction()
        }
    }
}
