/*
 * Runs the same check as OkClickAction for the initial OK content: empty text shows the label;
 * otherwise it hides the label, reports the text and dismisses.
 */
package app.dialog3

import android.view.View
import app.ui.binding.EditFieldBinding

class OkClickListener(
  val binding: EditFieldBinding,
  val fragment: AntennaHeightDialog
) : () -> Unit {
  override fun invoke() {
    val input = binding.editText.text.toString()
    if (input.isNotEmpty()) {
      binding.label.visibility = View.GONE
      val cb = fragment.onValueSelected
      cb?.invoke(input)
      fragment.dismiss()
    } else {
      binding.label.visibility = View.VISIBLE
    }
  }
}
