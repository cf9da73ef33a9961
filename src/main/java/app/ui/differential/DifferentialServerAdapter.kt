/*
 * Supplies an adapter view with three differential server types, NTRIP, DIP and RADIO, always in
 * that order, so a position doubles as its own item id. The collapsed view and the drop-down rows
 * use separate layouts but fill them the same way. A recycled convertView is reused as is,
 * otherwise a fresh one is inflated. Its name view then gets the type's text, built for the view's
 * own context.
 */
package app.ui.differential

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.belredor.eostoolspro.R
import com.belredor.model.differential.DifferentialServerType

internal class DifferentialServerAdapter(private val context: Context) : BaseAdapter() {

    val serverTypes = listOf(
        DifferentialServerType.NTRIP,
        DifferentialServerType.DIP,
        DifferentialServerType.RADIO
    )
    /**
     * Built on the first inflation only, from the context given to the adapter.
     */
    private val inflater = lazy { LayoutInflater.from(context) }

    override fun getCount() = serverTypes.count()

    override fun getItem(index: Int): Any = serverTypes[index]

    override fun getItemId(index: Int) = index.toLong()

    override fun getView(
        index: Int,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        val layout = convertView ?: inflater.value.inflate(
            R.layout.item_differential_server_type,
            parent,
            false
        )

        layout.findViewById<TextView>(R.id.name).text = serverTypes[index].toString(layout.context)

        return layout
    }

    override fun getDropDownView(
        index: Int,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        val layout = convertView ?: inflater.value.inflate(
            R.layout.item_differential_server_type_drop_down,
            parent,
            false
        )

        layout.findViewById<TextView>(R.id.name).text = serverTypes[index].toString(layout.context)

        return layout
    }
}
