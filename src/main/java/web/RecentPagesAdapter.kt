/*
 * RecyclerView adapter over a private copy of the recent web server configs, with rows built in
 * code: a horizontal row holding the address text and a delete button. updateConfigs replaces the
 * whole list and redraws every row. Each bound row sends a tap on the row or on its delete button
 * to the matching callback, with that row's config.
 */
package web

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belredor.eostoolspro.service.web.WebServerConfig

/** The recent addresses: a tap opens one, the delete button forgets it. */
class RecentPagesAdapter(
    private val context: Context,
    private val onItemClicked: (WebServerConfig) -> Unit,
    private val onDeleteClicked: (WebServerConfig) -> Unit,
) : RecyclerView.Adapter<RecentPagesAdapter.RecentPageViewHolder>() {
    private val configs = ArrayList<WebServerConfig>()

    class RecentPageViewHolder(val row: LinearLayout, val address: TextView, val delete: ImageButton) :
        RecyclerView.ViewHolder(row)

    /**
     * The list is copied, so later changes to the caller's list do not show until the next call.
     */
    fun updateConfigs(recentPages: List<WebServerConfig>) {
        configs.clear()
        configs.addAll(recentPages)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecentPageViewHolder {
        val row = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        val address = TextView(context).apply { setPadding(24, 24, 24, 24) }
        val delete = ImageButton(context).apply { setImageResource(android.R.drawable.ic_menu_delete) }
        // Width 0 with weight 1 makes the address take all the width the delete button leaves.
        row.addView(address, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        row.addView(delete)
        return RecentPageViewHolder(row, address, delete)
    }

    override fun onBindViewHolder(holder: RecentPageViewHolder, position: Int) {
        val config = configs[position]
        holder.address.text = config.url
        // Listeners are set again on every bind and capture this position's config, so a reused
        // holder never calls back with its old item.
        holder.row.setOnClickListener { onItemClicked(config) }
        holder.delete.setOnClickListener { onDeleteClicked(config) }
    }

    override fun getItemCount(): Int = configs.size
}
