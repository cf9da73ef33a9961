/*
 * Feeds a spinner with GeoidCountry entries held in a mutable list that callers fill directly,
 * labelling each row with its countryName. It reuses the altitude reference type layouts for the
 * collapsed and dropdown rows. The adapter never calls notifyDataSetChanged itself, so whoever
 * changes geoidCountries must do so for the spinner to redraw.
 */
package app.altitude.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.belredor.eostoolspro.R
import com.belredor.model.altitude.GeoidCountry

class GeoidCountryAdapter(private val context: Context) : BaseAdapter() {
    private val inflater: LayoutInflater by lazy { LayoutInflater.from(context) }
    /**
     * Starts empty, so the count stays 0 until a caller adds countries.
     */
    val geoidCountries = ArrayList<GeoidCountry>()

    override fun getCount(): Int {
        return geoidCountries.size
    }

    override fun getDropDownView(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View {
        val rowView = convertView ?: inflater.inflate(
            R.layout.item_dropdown_altitude_refetence_type_spinner,
            parent,
            false
        )

        rowView.findViewById<TextView>(android.R.id.text1).text =
            geoidCountries[position].countryName

        return rowView
    }

    override fun getItem(position: Int): Any? {
        return geoidCountries[position]
    }

    /**
     * Ids equal positions, so an id follows the position rather than the country when the list
     * changes.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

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
            geoidCountries[position].countryName

        return rowView
    }
}
