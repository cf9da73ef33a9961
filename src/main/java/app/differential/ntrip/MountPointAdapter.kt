/*
 * Shows mount points in a RecyclerView and narrows them by a case-insensitive substring search.
 * The owner fills allMountPoints and calls notifyDataSetChanged. Rows are bound from
 * filteredMountPoints, which starts as the same list object and is replaced by MountPointFilter.
 * The Android Filter computes the match list and publishes it back to the adapter, and a row tap
 * passes its item to the listener given at construction.
 */
package app.differential.ntrip

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.R.id as ViewIds
import com.belredor.model.differential.MountPoint

internal class MountPointAdapter(
    context: Context,
    private val onItemClickedListener: NtripMountPointDialog.OnMountPointClickListener
) : RecyclerView.Adapter<MountPointViewHolder>(), Filterable {

    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    val allMountPoints: MutableList<MountPoint> = mutableListOf()
    /**
     * This is the same object as allMountPoints until a non-empty search publishes a separate
     * list, so in-place edits to allMountPoints appear only while no search text is active.
     */
    private var filteredMountPoints: List<MountPoint> = allMountPoints

    override fun getItemCount(): Int = filteredMountPoints.size

    /**
     * Ids come from the item's hashCode, so stable ids hold only while equal items keep equal
     * hashes.
     */
    override fun getItemId(position: Int): Long =
        filteredMountPoints[position].hashCode().toLong()

    override fun getFilter(): Filter = MountPointFilter()

    override fun onBindViewHolder(holder: MountPointViewHolder, position: Int) {
        val item = filteredMountPoints[position]
        val onClickListener = onItemClickedListener
        holder.view.apply {
            findViewById<TextView>(ViewIds.name).text = item.name
            setOnClickListener {
                onClickListener.onMountPointSelected(item)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MountPointViewHolder {
        val view = layoutInflater.inflate(
            R.layout.item_differential_mount_point_with_icon_selector, parent, false
        )
        return MountPointViewHolder(view)
    }


    inner class MountPointFilter : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            // The text is lowercased and trimmed, so "  RTK " matches a mount point named
            // "rtk_01".
            val searchingText = constraint.toString().lowercase().trim()
            val matchingMountPoints: List<MountPoint> = if (searchingText.isEmpty()) {
                allMountPoints
            } else {
                ArrayList<MountPoint>().apply {
                    allMountPoints.filter {
                        it.name.lowercase().contains(searchingText)
                    }.forEach(this::add)
                }
            }

            return FilterResults().apply {
                values = matchingMountPoints
            }
        }

        override fun publishResults(charSequence: CharSequence, results: FilterResults?) {
            filteredMountPoints = results?.values as MutableList<MountPoint>
            notifyDataSetChanged()
        }

    }
}
