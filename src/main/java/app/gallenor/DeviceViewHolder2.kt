/*
 * Holds one RecyclerView item view, with no fields or binding of its own.
 */
package app.gallenor

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class DeviceViewHolder2(view: View) : RecyclerView.ViewHolder(view)
