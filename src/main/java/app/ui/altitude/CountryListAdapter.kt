/*
 * Shows each name as a row and checks only the row at selectedPosition. A tap moves the selection
 * and rebinds the old and new rows.
 */
package app.ui.altitude

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.RecyclerView

/** Single-choice list of country names; selectedPosition is -1 while nothing is chosen. */
class CountryListAdapter(
    @JvmField var selectedPosition: Int,
    @JvmField val countries: List<String>
) : RecyclerView.Adapter<CountryListAdapter.CountryViewHolder>() {

    class CountryViewHolder(val view: CheckedTextView) : RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int = countries.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryViewHolder =
        CountryViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(android.R.layout.simple_list_item_single_choice, parent, false) as CheckedTextView
        )

    override fun onBindViewHolder(holder: CountryViewHolder, position: Int) {
        holder.view.text = countries[position]
        holder.view.isChecked = position == selectedPosition
        holder.view.setOnClickListener {
            val previous = selectedPosition
            // bindingAdapterPosition is read at tap time, because the position captured at bind
            // time can be stale after list changes.
            selectedPosition = holder.bindingAdapterPosition
            // Example: with the selection at 2, a tap on 5 redraws rows 2 and 5. With -1, only the
            // tapped row is redrawn.
            if (previous != -1) notifyItemChanged(previous)
            notifyItemChanged(selectedPosition)
        }
    }
}
