/*
 * Builds an AlertDialog around an inflated form with a text field, a cancel button, a
 * Compose-hosted OK button and an error label, and reports the entered text through
 * onValueSelected. The companion launcher stores the title, value and input type in the fragment
 * arguments and shows the dialog under a given fragment, and onCreateDialog reads them back. The
 * OK button's content is set twice: first wired to OkClickListener, then, once a request id is
 * read, to OkButton driving OkClickAction.
 */
package app.dialog3

import android.app.Dialog
import android.os.Bundle
import android.text.InputType
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import app.helpers.AppUtils
import app.ui.binding.EditFieldBinding
import app.ui.handlers.ClickActionListener
import androidx.fragment.app.Fragment
import com.belredor.eostoolspro.R

class AntennaHeightDialog : DialogFragment() {
  /**
   * Receives the non-empty text when OK is pressed; when it is left null, the dialog just
   * dismisses without reporting the value.
   */
  var onValueSelected: ((String) -> Unit)? = null

  /** Run by the dialog's go-to-settings action, when one is set. */
  @JvmField
  var gotoSettings: ((View) -> Unit)? = null

  override fun onCreateDialog(
    savedInstanceState: Bundle?
  ): Dialog {
    // Bundle.getInt returns 0 for a missing key, so this is null only when the fragment has no
    // arguments; the launcher below stores no REQUEST_ID_KEY, so the value read is 0.
    val requestIdValue = getArguments()?.getInt("REQUEST_ID_KEY")
    val titleTextFromArgs = getArguments()?.getString("TITLE_KEY")
    val entryValue = getArguments()?.getString("VALUE_KEY")
    val inflater = getLayoutInflater()
    val view = inflater.inflate(R.layout.dialog_antenna_height, null, false)
    // A missing required child aborts with a NullPointerException naming the resource, so a
    // mismatched layout fails when the dialog is created.
    val editText = AppUtils.findChildViewById<EditText>(view, R.id.dialog_antenna_height_et_antenna_height) ?: throw NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.dialog_antenna_height_et_antenna_height))
    val negativeButton = AppUtils.findChildViewById<AppCompatButton>(view, R.id.dialog_antenna_height_negative_btn) ?: throw NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.dialog_antenna_height_negative_btn))
    val composeView = AppUtils.findChildViewById<ComposeView>(view, R.id.dialog_antenna_height_positive_btn) ?: throw NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.dialog_antenna_height_positive_btn))
    val errorTextView = AppUtils.findChildViewById<TextView>(view, R.id.dialog_tv_err) ?: throw NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.dialog_tv_err))
    val constraintLayout = view as ConstraintLayout
    // Groups the root layout with the field, buttons and error label; both OK handlers read the
    // field's text and toggle the binding's label through it.
    val internalEditFieldBinding = EditFieldBinding(constraintLayout, editText, negativeButton, composeView, errorTextView)
    // Initial content; replaced by OkButton once a request id is available
    composeView.setContent {
      Button(
        onClick = OkClickListener(internalEditFieldBinding, this),
        shape = RoundedCornerShape(10),
        colors = ButtonDefaults.buttonColors(Color.Black, Color.Blue),
        content = DialogComposables.okButtonContent
      )
    }
    if (requestIdValue == null) {
      Log.e("DialogAntennaHeight", "We should not be here. Check why request Id is null")
      dismiss()

    } else {
      internalEditFieldBinding.editText.setText(entryValue ?: "")
      // Only an absent or empty starting value gets the hint; any given value is shown as text
      // instead.
      if (entryValue.isNullOrEmpty() == true) {
         internalEditFieldBinding.editText.setHint("Please enter your subscription code")

      }
      // With arguments present, getInt yields the stored flags (0 if the key is absent), so
      // TYPE_NULL applies only without arguments; from the launcher this is DECIMAL or SIGNED.
      val entryValueInputType = arguments?.getInt("INPUT_TYPE_KEY") ?: InputType.TYPE_NULL
      internalEditFieldBinding.editText.setInputType(entryValueInputType)
      composeView.setContent {
        OkButton(onOkClick = OkClickAction(internalEditFieldBinding, this))
      }
      negativeButton.setOnClickListener(ClickActionListener(4, this))
    }
    val context = requireContext()
    val builder = AlertDialog.Builder(context, R.style.CustomRoundedAlertDialog)
    builder.setTitle(titleTextFromArgs)
    builder.setView(constraintLayout)
    return builder.create()
  }

  companion object AntennaHeightDialogLauncher {
    const val DEFAULT_VALUE = 0
    fun show(
      dialog: AntennaHeightDialog,
      fragment: Fragment,
      titleText: String
    ) {
      val bundle = Bundle().apply {
        putString("TITLE_KEY", titleText)
        putString("VALUE_KEY", null)
        putInt("INPUT_TYPE_KEY", InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED)
      }
      dialog.arguments = bundle
      dialog.show(fragment.childFragmentManager, "DialogAntennaHeight")
    }
  }

}
