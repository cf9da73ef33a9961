/*
 * Base dialog for picking an NTRIP mount point: it inflates the selection layout, closes on cancel
 * and sends search text to the list adapter's filter. Subclasses must create and assign
 * ntripMountPointsRecyclerViewAdapter in their own onViewCreated after calling this one, and
 * connect its click listener to their parent screen.
 */
package app.differential.ntrip

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import app.dialog.BaseDialogFragment
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.R.id as ViewIds
import com.belredor.model.differential.MountPoint

internal abstract class NtripMountPointDialog : BaseDialogFragment() {
    override fun getLayoutId(): Int =
        R.layout.dialog_ntrip_mountpoint_selection

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.apply {
            findViewById<TextView>(ViewIds.cancelAction).setOnClickListener {
                dismiss()
            }

            findViewById<SearchView>(ViewIds.dialogue_ntrip_mountpoint_searchView)
                .setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                    override fun onQueryTextChange(newText: String?): Boolean {
                        ntripMountPointsRecyclerViewAdapter.filter.filter(newText)
                        return true
                    }

                    // Returning false leaves submit to the SearchView's default handling, because
                    // filtering already happens on each text change.
                    override fun onQueryTextSubmit(query: String?): Boolean = false
                })
        }
    }

    interface OnMountPointClickListener {
        fun onMountPointSelected(mountPoint: MountPoint)
    }

    lateinit var ntripMountPointsRecyclerViewAdapter: MountPointAdapter
}
