/*
 * Shows a single-choice list dialog built from its arguments bundle and, when OK is pressed,
 * reports the tapped row index together with a request id. Launcher stores the request id, title,
 * items and pre-checked index as arguments. It then adds the dialog to the calling fragment's
 * child fragment manager, which makes that fragment its parentFragment. Row taps only update
 * selectedIndex. OK sends that index to the parent if it implements SelectionListener, and
 * otherwise to selectionListener.
 */
package app.dialog3

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import app.dialog.BaseDialogFragment
import com.belredor.eostoolspro.R

class SelectItemDialog2 : BaseDialogFragment() {

    /**
     * Holds the last tapped row. It starts at the pre-checked row, or DEFAULT_VALUE (0) when none is checked.
     */
    @JvmField
    var selectedIndex = DEFAULT_VALUE
    fun interface SelectionListener {
        fun onItemSelected(requestId: Int, whichItem: Int)
    }

    /**
     * Used only when the parent does not implement SelectionListener. Because it is a plain field,
     * an instance that the framework recreates starts again with the no-op.
     */
    @JvmField
    var selectionListener: ((requestId: Int, whichItem: Int) -> Unit) = NoOpSelectionListener


    override fun getLayoutId(): Int = 0

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val title = arguments?.getString(TITLE_KEY)
        // Bundle.getInt yields 0 for a missing key, so requestId is null only when arguments
        // itself is null.
        val requestId = arguments?.getInt(REQUEST_ID_KEY)
        val items = arguments?.getStringArrayList(ITEMS_KEY)
        // The parent is resolved once here and handed to the OK listener; it is not looked up
        // again at click time.
        val itemSelectionListener = this.parentFragment as? SelectionListener?
        val selectedItem = arguments?.getInt(WHICH_ITEM)
        if (requestId != null && items != null) {
            selectedIndex = selectedItem?.takeIf { it >= 0 } ?: DEFAULT_VALUE
            val builder = AlertDialog.Builder(requireContext()).apply {
                setTitle(title)
                // A WHICH_ITEM of -1 leaves every row unchecked, and tapping a row does not close
                // the dialog.
                setSingleChoiceItems(
                    items.toTypedArray(),
                    selectedItem ?: -1,
                    DialogClickListener()
                )
                setPositiveButton(
                    getString(R.string.ok_action),
                    ConfirmClickListener(requestId, itemSelectionListener)
                )
            }

            return builder.create()
        } else {
            Log.e(
                "SelectItemDialog",
                "We should not be here. Check why parent is not a SelectItemDialogFragment"
            )
            dismiss()
        }
        return super.onCreateDialog(savedInstanceState)
    }
    private inner class ConfirmClickListener(
        private val requestId: Int,
        private val itemSelectionListener: SelectionListener?,
    ) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            if (itemSelectionListener != null) {
                // For example, with requestId 7 and the third row tapped, the parent gets
                // onItemSelected(7, 2); with no tap it gets the index set in onCreateDialog.
                itemSelectionListener.onItemSelected(requestId, selectedIndex)
            } else {
                selectionListener(requestId, selectedIndex)
            }
        }
    }

    private inner class DialogClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            // which is the zero-based position of the tapped row in the items list.
            selectedIndex = which
        }
    }


    object Launcher {
        fun show(
            fragment: Fragment,
            requestId: Int,
            title: String?,
            items: ArrayList<String>,
            whichItem: Int
        ) {
            // Tagged "SelectItemDialog"; items is copied into a new ArrayList before it is stored.
            SelectItemDialog2().apply {
                arguments = Bundle().apply {
                    putInt(REQUEST_ID_KEY, requestId)
                    putString(TITLE_KEY, title)
                    putStringArrayList(ITEMS_KEY, items.toCollection(ArrayList<String>()))
                    putInt(WHICH_ITEM, whichItem)
                }


            }.show(fragment.childFragmentManager, "SelectItemDialog")

        }
        /**
         * Works like show but replaces the arguments of an instance the caller supplies, such as
         * one whose selectionListener is already set.
         */
        @JvmStatic
        fun showExisting(dialog: SelectItemDialog2,
            fragment: Fragment,
            requestId: Int,
            title: String?,
            items: List<String>,
            whichItem: Int
        ) {
            dialog.apply {
                arguments = Bundle().apply {
                    putInt(REQUEST_ID_KEY, requestId)
                    putString(TITLE_KEY, title)
                    putStringArrayList(ITEMS_KEY, items.toCollection(ArrayList<String>()))
                    putInt(WHICH_ITEM, whichItem)
                }


            }.show(fragment.childFragmentManager, "SelectItemDialog")

        }

    }

    companion object {
        const val REQUEST_ID_KEY = "REQUEST_ID_KEY"
        const val TITLE_KEY = "TITLE_KEY"
        const val ITEMS_KEY = "ITEMS_KEY"
        const val WHICH_ITEM = "WHICH_ITEM"
        /**
         * Start value of selectedIndex, and its fallback when WHICH_ITEM is negative.
         */
        const val DEFAULT_VALUE = 0

        /** Same as [Launcher.show]. */
        fun show(fragment: Fragment, requestId: Int, title: String?, items: ArrayList<String>, whichItem: Int) =
            Launcher.show(fragment, requestId, title, items, whichItem)

    }

    /**
     * Default for selectionListener; it discards both the request id and the index.
     */
    object NoOpSelectionListener : (Int, Int) -> Unit {
        override fun invoke(p1: Int, p2: Int) {}

    }

}
