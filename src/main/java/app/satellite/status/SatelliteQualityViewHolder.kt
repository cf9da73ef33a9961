/*
 * Holds a satellite row's root view, which the adapter searches by id on each bind.
 */
package app.satellite.status

import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class SatelliteQualityViewHolder(val rowView: View) : RecyclerView.ViewHolder(rowView)
