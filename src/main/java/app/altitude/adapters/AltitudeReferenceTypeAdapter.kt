/*
 * Supplies every AltitudeReferenceType enum constant to a spinner-style AdapterView and shows each
 * one as its localized label from toLabel(context). The collapsed view and the dropdown rows use
 * two different layouts, but both fill the same android.R.id.text1 TextView. Positions map
 * directly onto the enum's declaration order, so item ids are simply the positions.
 */
package app.altitude.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.belredor.eostoolspro.R
import com.belredor.model.altitude.AltitudeReferenceType

class AltitudeReferenceTypeAdapter(
    private val context: Context
) : BaseAdapter() {
    private val inflater: LayoutInflater by lazy { LayoutInflater.from(context) }
    /**
     * The values() array is captured once, and its order fixes which position means which type. A
     * selected position therefore maps back to a type by indexing this array.
     */
    val altitudeReferenceTypes: Array<AltitudeReferenceType> = AltitudeReferenceType.values()

    override fun getCount(): Int = altitudeReferenceTypes.size

    override fun getDropDownView(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View {
        // A recycled row is reused when the framework passes one, so inflation happens only for
        // new rows. attachToRoot is false because the AdapterView attaches the row itself.
        val rowView = convertView ?: inflater.inflate(
            R.layout.item_dropdown_altitude_refetence_type_spinner,
            parent,
            false
        )

        rowView.findViewById<TextView>(android.R.id.text1).text =
            altitudeReferenceTypes[position].toLabel(context)

        return rowView
    }

    override fun getItem(position: Int): Any? = altitudeReferenceTypes[position]

    override fun getView(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View {
        val rowView = convertView ?: inflater.inflate(
            R.layout.item_altitude_refetence_type_spinner,
            parent,
            false
        )

        rowView.findViewById<TextView>(android.R.id.text1).text =
            altitudeReferenceTypes[position].toLabel(context)

        return rowView
    }

    override fun getItemId(position: Int): Long = position.toLong()
}
