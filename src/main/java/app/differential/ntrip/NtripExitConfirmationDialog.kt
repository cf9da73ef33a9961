/*
 * Asks for confirmation before leaving the NTRIP status screen. Cancel only closes the dialog,
 * while the edit action closes it and navigates from the status screen to the setup screen.
 */
package app.differential.ntrip

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import app.dialog.BaseDialogFragment
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.R.id as ViewIds
import com.belredor.eostoolspro.ui.differential.ntrip.NtripStatusDifferentialFragmentDirections

internal class NtripExitConfirmationDialog : BaseDialogFragment() {
    override fun getLayoutId(): Int =
        R.layout.dialog_ntrip_exit_confirmation

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.apply {
            findViewById<TextView>(ViewIds.cancelAction).setOnClickListener {
                dismiss()
            }
            findViewById<TextView>(ViewIds.editAction).setOnClickListener {
                dismiss()
                val action = NtripStatusDifferentialFragmentDirections
                    .actionNtripStatusToSetup()
                // The action is defined on the status destination, so navigation needs the
                // controller's current destination to be the NTRIP status screen.
                findNavController().navigate(action)
            }
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
