/*
 * Builds the datum shift warning as an AlertDialog. Its title and message come from the arguments
 * bundle under TITLE_KEY and MESSAGE. A custom layout supplies its own positive and negative
 * buttons, whose clicks are forwarded to callbacks that callers set on the instance. The callbacks
 * are not saved in the bundle, so a recreated instance starts with none.
 */
package app.ui.zalbelor

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.ui.binding.DialogDatumShiftBinding
import com.belredor.eostoolspro.R

/**
 * Warning dialog for the datum shift with a positive and a negative button.
 */
class ZalbeLorDialogFragment : DialogFragment() {
    /**
     * Assigned only in onCreateDialog; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: DialogDatumShiftBinding
    /**
     * Null means a click does nothing. The callback is read at click time, so it may be set after
     * the dialog is built.
     */
    var positiveCallback: ((View) -> Unit)? = null
    var negativeCallback: ((View) -> Unit)? = null

    companion object {
        const val NO_FLAGS = 0
        const val TITLE_KEY = "TITLE_KEY"
        const val MESSAGE = "MESSAGE"
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Missing arguments leave the title and message null.
        val title = arguments?.getString(TITLE_KEY)
        val message = arguments?.getString(MESSAGE)
        val inflater = layoutInflater
        val dialog = inflater.inflate(R.layout.dialog_datum_shift, null, false)

        binding = DialogDatumShiftBinding.bind(dialog)
        binding.positiveButton.setOnClickListener {
            positiveCallback?.invoke(it)
        }
        binding.negativeButton.setOnClickListener {
            negativeCallback?.invoke(it)
        }

        val dialogBuilder = AlertDialog.Builder(requireContext(), R.style.CustomRoundedAlertDialog)
        dialogBuilder.setTitle(title)
        dialogBuilder.setMessage(message)
        dialogBuilder.setIcon(R.drawable.ic_warning)
        dialogBuilder.setView(binding.root)

        return dialogBuilder.create()
    }
}
