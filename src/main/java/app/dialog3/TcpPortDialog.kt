/*
 * Builds a port-entry AlertDialog from an inflated layout with an input field, confirm and cancel
 * buttons and an error label. onCreateDialog resolves the callback and stores the views in
 * binding. When arguments are present, it fills the field, applies the callback's filters for the
 * request id and attaches the click handlers. The dialog's content view is then read back from
 * binding.
 */
package app.dialog3

import android.app.Dialog
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.util.Log
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import app.helpers.AppUtils
import app.ui.binding.VariantBinding
import app.ui.handlers.ClickDispatcher
import com.belredor.eostoolspro.R

/**
 * The parent fragment serves as the PortDialogCallback for input filters and confirmed values.
 */
class TcpPortDialog : DialogFragment() {
  /**
   * Both this and callback are assigned in onCreateDialog; reading either earlier throws
   * UninitializedPropertyAccessException.
   */
  lateinit var binding: VariantBinding
  lateinit var callback: PortDialogCallback

  interface PortDialogCallback {
    fun onValueConfirmed(value: String, requestId: Int)
    fun createFilters(requestId: Int): Array<InputFilter>
  }


  override fun onCreateDialog(
    savedInstanceState: Bundle?
  ): Dialog {
    // This is a hard cast: a parent that does not implement PortDialogCallback, or no parent at
    // all, makes dialog creation throw instead of dismissing.
    callback = getParentFragment() as PortDialogCallback
    // This is null only when there are no arguments, since getInt returns 0 for a missing key.
    val requestIdValue = getArguments()?.getInt("REQUEST_ID_KEY")
    val titleTextFromArgs = getArguments()?.getString("TITLE_KEY")
    val inflater = LayoutInflater.from(requireContext())
    val view = inflater.inflate(R.layout.dialog_port_tcp_servers, null, false)
    val negativeButton = AppUtils.findChildViewById<AppCompatButton>(view, R.id.dialog_tcp_servers_btn_negative) ?: throw NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.dialog_tcp_servers_btn_negative))
    val positiveButton = AppUtils.findChildViewById<AppCompatButton>(view, R.id.dialog_tcp_servers_btn_positive) ?: throw NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.dialog_tcp_servers_btn_positive))
    val portInput = AppUtils.findChildViewById<EditText>(view, R.id.dialog_tcp_servers_port_input) ?: throw NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.dialog_tcp_servers_port_input))
    val errorTextView = AppUtils.findChildViewById<TextView>(view, R.id.dialog_tv_err) ?: throw NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.dialog_tv_err))
    val constraintLayout = view as ConstraintLayout
    // binding is set before the request-id branch, so the builder below can take the layout from
    // it even when dismiss has been requested.
    this.binding = VariantBinding(constraintLayout, negativeButton, positiveButton, portInput, errorTextView, 0)
    if (requestIdValue == null) {
      Log.e("DialogPortTCPServers", "We should not be here. Check why parent is not a InputValueDialogFragment")
      dismiss()

    } else {
      val entryValue = getArguments()?.getString("VALUE_KEY") ?: ""
      portInput.setText(entryValue)
      val entryValueInputType = getArguments()?.getInt("INPUT_TYPE_KEY") ?: InputType.TYPE_NULL
      portInput.setInputType(entryValueInputType)
      // The filters are set after setText, so the starting value is not run through them; only
      // later edits are.
      val createFilters = callback.createFilters(requestIdValue)
      portInput.setFilters(createFilters)
      positiveButton.setOnClickListener(MultiClickListener(binding, this, requestIdValue, 0))
      negativeButton.setOnClickListener(ClickDispatcher(5, this))
    }
    val builder = AlertDialog.Builder(requireContext(), R.style.CustomRoundedAlertDialog)
    builder.setTitle(titleTextFromArgs)
    val layoutBinding = binding
    builder.setView(layoutBinding.getLayout())
    return builder.create()
  }
}
