/*
 * Dialog that lists country names taken from its arguments and marks the current one. A layout
 * listener sizes the dialog from the screen size, and click listeners handle OK and Cancel.
 */
package app.ui.altitude

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.gallenor.ClickActionListener
import app.dialog.BaseDialogFragment
import app.snackbar.ViewClickListener
import com.belredor.eostoolspro.R

class CountryListDialog : BaseDialogFragment() {

    var selectionListener: CountrySelectionCallback? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.setBackgroundDrawableResource(R.drawable.shape_white_solid_rounded_for_dialog)
        // The same argument sets both the window title and the title text view, so both read one
        // key.
        dialog.setTitle(arguments?.getString(TITLE_KEY))
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val titleTextView = view.findViewById<TextView>(R.id.tvCountryTitle)
        val titleText = arguments?.getString(TITLE_KEY) ?: ""
        titleTextView.text = titleText

        val countryList =
            arguments?.getStringArrayList(COUNTRY_LIST_KEY) ?: emptyList()
        // Bundle.getInt returns 0 for a missing key, so -1 results only when there are no
        // arguments at all.
        val currentSelectedItem = arguments?.getInt(CURRENT_SELECTED_ITEM) ?: -1
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerViewCountryList)

        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // The adapter gets the starting index and the names; the OK listener below is handed this
        // same adapter.
        val countryListAdapter = CountryListAdapter(currentSelectedItem, countryList)
        recyclerView.adapter = countryListAdapter

        // The layout listener gets the screen height and 95% of the screen width to size the dialog.
        val metrics = resources.displayMetrics
        val screenWidth: Int = metrics.widthPixels
        val screenHeight: Int = metrics.heightPixels

        // Starts empty and is shared with the layout listener, which keeps it across layout
        // passes.
        val layoutParamsWithDecoration: ArrayList<ViewGroup.LayoutParams?> = arrayListOf()
        recyclerView.addOnLayoutChangeListener(
            CountryListLayoutListener(
                layoutParamsWithDecoration,
                screenHeight,
                this,
                (screenWidth * 0.95).toInt()
            )
        )


        // The OK listener gets the adapter and code 4, while Cancel gets only code 21 and this
        // dialog.
        view.findViewById<AppCompatButton>(R.id.btnOk)
            .setOnClickListener(ViewClickListener(countryListAdapter, 4, this))

        view.findViewById<AppCompatButton>(R.id.btnCancel)
            .setOnClickListener(ClickActionListener(21, this))
    }

    /**
     * The base dialog inflates this layout; the ids looked up above must exist in it.
     */
    override fun getLayoutId(): Int = R.layout.dialog_country_list

    companion object {
        /**
         * Argument keys callers must use when building the dialog's Bundle.
         */
        const val TITLE_KEY = "TITLE_KEY"
        const val COUNTRY_LIST_KEY = "COUNTRY_LIST_KEY"
        const val CURRENT_SELECTED_ITEM = "CURRENT_SELECTED_ITEM"
    }
}
