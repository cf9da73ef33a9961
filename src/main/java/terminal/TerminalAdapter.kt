/*
 * RecyclerView adapter that shows the details text of each GeoInfo in items, in a bare TextView
 * created for each holder.
 */
package terminal

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belredor.eostoolspro.parser.GeoInfo

/** Lists the received messages as plain text lines. */
class TerminalAdapter(private val context: Context) : RecyclerView.Adapter<TerminalAdapter.LineHolder>() {
    /**
     * Callers edit this list directly; nothing here notifies the adapter, so they must call a
     * notify method after changing it.
     */
    val items = mutableListOf<GeoInfo>()

    class LineHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = LineHolder(TextView(context))

    override fun onBindViewHolder(holder: LineHolder, position: Int) {
        holder.textView.text = items[position].details
    }

    override fun getItemCount() = items.size
}
