/*
 * Holds one inflated mount point row and exposes its root view for binding and clicks.
 */
package app.differential.ntrip

import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class MountPointViewHolder(val view: View) : RecyclerView.ViewHolder(view)
{
    companion object {
        const val DEFAULT_VALUE = 0
    }
}
