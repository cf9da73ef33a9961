/*
 * Shows a value-entry dialog whose layout comes from getLayoutId and whose parent fragment must
 * implement InputValueCallback. onCreateDialog only sets the title from the arguments.
 * onViewCreated fills the field from the arguments, asks the callback for input filters keyed by
 * the request id, and wires the OK text to InputConfirmListener. If the parent is not a callback,
 * or there are no arguments, it logs and dismisses.
 */
package app.dialog3

import android.app.Dialog
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.util.Log
import android.view.View
import android.widget.TextView
import app.dialog.BaseDialogFragment
import com.belredor.eostoolspro.R
import com.google.android.material.textfield.TextInputEditText

class InputValueDialog : BaseDialogFragment() {


  /**
   * Implemented by the parent fragment: createFilters supplies input filters for each request, and
   * onValueConfirmed receives the confirmed value with the same request id.
   */
  interface InputValueCallback {
    fun onValueConfirmed(value: String, requestId: Int)
    fun createFilters(requestId: Int): Array<InputFilter>
  }

  override fun onCreateDialog(
    savedInstanceState: Bundle?
  ): Dialog {
    val dialog = super.onCreateDialog(savedInstanceState)
    val titleTextFromArgs = getArguments()?.getString("TITLE_KEY")
    dialog.setTitle(titleTextFromArgs)
    return dialog
  }

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)
    val requestIdValue = getArguments()?.getInt("REQUEST_ID_KEY")
    val fromJavaClass = getParentFragment() as? InputValueCallback
    if (fromJavaClass != null) {
      if (requestIdValue != null) {
        val entryValue = getArguments()?.getString("VALUE_KEY") ?: ""
        view.findViewById<TextInputEditText>(R.id.editText).setText(entryValue)
        val entryValueInputType = getArguments()?.getInt("INPUT_TYPE_KEY") ?: InputType.TYPE_NULL
        view.findViewById<TextInputEditText>(R.id.editText).setInputType(entryValueInputType)
        // The filters are set after the initial text, so they restrict later edits but not the
        // value already placed in the field.
        val createFilters = fromJavaClass.createFilters(requestIdValue)
        view.findViewById<TextInputEditText>(R.id.editText).setFilters(createFilters)
        view.findViewById<TextView>(R.id.okActionTextView).setOnClickListener(InputConfirmListener(view, fromJavaClass, requestIdValue, this))
      } else {
        Log.e("InputValueDialog", "We should not be here. Check why parent is not a InputValueDialogFragment")
        dismiss()
      }
    } else {
      Log.e("InputValueDialog", "We should not be here. Check why parent is not a InputValueDialogFragment")
      dismiss()
    }
  }


  override fun getLayoutId(): Int {
    return R.layout.dialog_settings_enter_value_layout
  }


  companion object {
    const val DEFAULT_VALUE = 0
  }
}
