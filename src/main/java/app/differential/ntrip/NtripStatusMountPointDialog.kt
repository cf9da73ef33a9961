/*
 * Mount point picker for the NTRIP status screen, fed by the activity-scoped status view model.
 * Like the setup picker, it builds and attaches the adapter and then reloads the list on every
 * NTRIP settings update, but it keeps the server's order instead of sorting. Picking an item
 * passes it to the parent status fragment and then closes the dialog.
 */
package app.differential.ntrip

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belredor.eostoolspro.R.id as ViewIds
import com.belredor.eostoolspro.ui.differential.ntrip.NtripStatusDifferentialFragment
import com.belredor.model.differential.MountPoint
import differential.state.DifferentialState
import org.koin.androidx.viewmodel.ext.android.activityViewModel

internal class NtripStatusMountPointDialog : NtripMountPointDialog() {

    private val viewModel: NtripStatusViewModel by activityViewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val localContext: Context = this@NtripStatusMountPointDialog.context ?: return
        ntripMountPointsRecyclerViewAdapter = MountPointAdapter(
            localContext,
            object : NtripMountPointDialog.OnMountPointClickListener {
                override fun onMountPointSelected(mountPoint: MountPoint) {
                    val parentFragment = parentFragment as? NtripStatusDifferentialFragment
                    parentFragment?.selectMountPoint(mountPoint)
                    // Clicking cancel reuses the base class's dismiss handler. It runs even when
                    // the parent is not a status fragment, so the dialog closes either way.
                    view.findViewById<TextView>(ViewIds.cancelAction).performClick()
                }
            },
        ).apply {
            setHasStableIds(true)
        }

        view.apply {
            findViewById<RecyclerView>(ViewIds.recyclerView).apply {
                layoutManager = LinearLayoutManager(localContext)
                adapter = ntripMountPointsRecyclerViewAdapter
            }
        }

        viewModel.ntripSettingsLiveData.observe(viewLifecycleOwner) { state ->
            if (state !is DifferentialState.NtripDifferentialState) {
                return@observe
            }
            // Takes a copy of the state's list, so the adapter's contents do not change if that
            // list is modified later.
            val mountPoints: List<MountPoint> =
                state.listOfMountPoints.toList()
            with(ntripMountPointsRecyclerViewAdapter) {
                allMountPoints.clear()
                allMountPoints.addAll(mountPoints)
                notifyDataSetChanged()
            }
        }
    }
}
