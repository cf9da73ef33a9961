/*
 * Shows a one-button notice from dialog_back_door_mode_permission that the back key can cancel but
 * a tap outside cannot. Its OK button gets its listener in onViewCreated.
 */
package app.gallenor

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.dialog.BaseDialogFragment
import com.belredor.eostoolspro.R

class BackDoorPermissionDialog : BaseDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            setCanceledOnTouchOutside(false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.okAction).setOnClickListener(app.gallenor.ClickListener(this, 0, view))
    }

    override fun getLayoutId(): Int = R.layout.dialog_back_door_mode_permission

    /**
     * Dismisses first, then calls onConfirm on the host activity only if it implements Callback;
     * any exception from that call is printed and swallowed.
     */
    private class ClickListener(val dialog: BackDoorPermissionDialog) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (v?.id == R.id.okAction) {
                dialog.dismiss()
                try {
                    (dialog.requireActivity() as? BackDoorPermissionDialog.Callback)?.onConfirm()
                } catch (ex: Throwable) {
                    // Just skip
                    ex.printStackTrace()
                }
            }
        }
    }

    /**
     * Implemented by the host activity to learn that the user confirmed.
     */
    interface Callback {
        fun onConfirm()
    }

    companion object {
        const val DEFAULT_CODE = 0
    }

}
