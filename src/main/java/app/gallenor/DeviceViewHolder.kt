/*
 * Holds one device row's name, icon and progress views, and switches the row between idle and
 * loading.
 */
package app.gallenor

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belredor.eostoolspro.R

class DeviceViewHolder(view: View): RecyclerView.ViewHolder(view) {
    val nameText: TextView = view.findViewById(R.id.bluetoothName)
    val iconView: ImageView = view.findViewById(R.id.bluetoothIcon)
    val progressBar: ProgressBar = view.findViewById(R.id.btConnectionProgressBar)

    fun setLoading(isLoading: Boolean) {
        // INVISIBLE rather than GONE keeps both views' space, so the row does not shift when
        // toggled.
        if (isLoading) {
            iconView.visibility = View.INVISIBLE
            progressBar.visibility = View.VISIBLE
        } else {
            iconView.visibility = View.VISIBLE
            progressBar.visibility = View.INVISIBLE
        }
    }
}
