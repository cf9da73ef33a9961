/*
 * Shows a single-choice list in an AlertDialog, with a custom layout supplying the confirm and
 * cancel buttons. The nested launcher stores the request id, title, items and current index in the
 * arguments and shows the dialog under the given fragment. onCreateDialog reads these back and
 * seeds selectedItem from them. It then hands list taps to SelectionClickListener and the confirm
 * tap to DeferredClickListener.
 */
package app.dialog3

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.gallenor.ClickActionListener
import app.helpers.AppUtils
import com.belredor.eostoolspro.R

class SelectItemDialog : DialogFragment() {
  companion object {
    const val DEFAULT_VALUE = 0
  }

  /**
   * Starts at the index passed in the arguments, and stays 0 when there are none.
   */
  @JvmField
  var selectedItem = 0
  @JvmField
  var onItemSelected: (requestId: Int, index: Int) -> Unit = { requestId, index -> }

  override fun onCreateDialog(
    savedInstanceState: Bundle?
  ): Dialog {
    val inflater = getLayoutInflater()
    val view = inflater.inflate(R.layout.dialog_select_items, null, false)
    val negativeButton = AppUtils.findChildViewById<AppCompatButton>(view, R.id.custom_dialog_choice_selection_negative_btn) ?: throw NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.custom_dialog_choice_selection_negative_btn))
    val positiveButton = AppUtils.findChildViewById<AppCompatButton>(view, R.id.custom_dialog_choice_selection_positive_btn) ?: throw NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.custom_dialog_choice_selection_positive_btn))
    // The divider is only required to be present in the layout
    AppUtils.findChildViewById<View>(view, R.id.divider17) ?: throw NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.divider17))
    val constraintLayout = view as ConstraintLayout

    val requestIdValue = getArguments()?.getInt("REQUEST_ID_KEY")
    val titleTextFromArgs = getArguments()?.getString("TITLE_KEY")
    val items = getArguments()?.getStringArrayList("ITEMS_KEY")
    // getInt gives 0 for a missing key, so this is null only when there are no arguments, and then
    // selectedItem keeps its 0.
    val currentSelectedItem = getArguments()?.getInt("CURRENT_SELECTED_ITEM")
    if (currentSelectedItem != null) {
      this.selectedItem = currentSelectedItem
    }
    positiveButton.setOnClickListener(DeferredClickListener(requestIdValue, this, currentSelectedItem))
    negativeButton.setOnClickListener(ClickActionListener(5, this))
    val builder = AlertDialog.Builder(requireContext(), R.style.CustomRoundedAlertDialog)
    builder.setTitle(titleTextFromArgs)
    builder.setView(constraintLayout)
    val array = items?.toTypedArray()
    // A checked index of -1 leaves no row preselected; this happens only when the arguments are
    // missing.
    val checkedItem = currentSelectedItem ?: -1
    val dialogInterfaceOnClickListener = SelectionClickListener(this)
    builder.setSingleChoiceItems(array, checkedItem, dialogInterfaceOnClickListener)
    return builder.create()
  }
  object SelectItemDialogLauncher {
    @JvmStatic
    fun show(
      dialog: SelectItemDialog,
      fragment: Fragment,
      requestId: Int,
      titleText: String,
      items: List<String>,
      currentSelectedItem: Int
    ) {
      val bundle = Bundle().apply {
        putInt("REQUEST_ID_KEY", requestId)
        putString("TITLE_KEY", titleText)
        // putStringArrayList needs an ArrayList, so any List is copied into one.
        val copy = ArrayList<String>()
        items.toCollection(copy)
        putStringArrayList("ITEMS_KEY", copy)
        putInt("CURRENT_SELECTED_ITEM", currentSelectedItem)
      }
      dialog.arguments = bundle
      dialog.show(fragment.childFragmentManager, "SelectItemDialog")
    }
  }

}
