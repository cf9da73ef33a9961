/*
 * Holds the inflated row view for GeoidModelAdapter, which looks up its child views on it at every
 * bind.
 */
package app.altitude.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GeoidModelViewHolder(val view: View) : RecyclerView.ViewHolder(view)
