/*
 * Mount point picker for the NTRIP setup screen, fed by the activity-scoped setup view model. It
 * builds the adapter and attaches it to the list. It then observes the NTRIP server state and
 * reloads the list, sorted by name, each time an NTRIP state arrives, ignoring other state types.
 * A pick is forwarded to the parent setup fragment, and the dialog stays open.
 */
package app.differential.ntrip

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belredor.eostoolspro.R.id as ViewIds
import com.belredor.eostoolspro.ui.differential.ntrip.NtripSetupDifferentialFragment
import com.belredor.model.differential.MountPoint
import differential.state.DifferentialState
import org.koin.androidx.viewmodel.ext.android.activityViewModel

internal class NtripSetupMountPointDialog : NtripMountPointDialog() {

    private val viewModel: NtripSetupViewModel by activityViewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val localContext: Context = this@NtripSetupMountPointDialog.context ?: return
        ntripMountPointsRecyclerViewAdapter = MountPointAdapter(
            localContext,
            object : NtripMountPointDialog.OnMountPointClickListener {
                override fun onMountPointSelected(mountPoint: MountPoint) {
                    // Only a parent of type NtripSetupDifferentialFragment receives the pick;
                    // under any other parent the tap does nothing.
                    val parentFragment = parentFragment as? NtripSetupDifferentialFragment
                        ?: return
                    parentFragment.selectMountPoint(mountPoint)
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

        viewModel.ntripServerLiveData.observe(viewLifecycleOwner) { state ->
            if (state !is DifferentialState.NtripDifferentialState) {
                return@observe
            }
            val mountPoints: List<MountPoint> =
                state.listOfMountPoints.sortedWith(
                    MountPointNameComparator()
                ) ?: emptyList()
            // The adapter's list is refilled in place rather than replaced, which keeps the shared
            // list the adapter binds from while no search text is active.
            with(ntripMountPointsRecyclerViewAdapter) {
                allMountPoints.clear()
                allMountPoints.addAll(mountPoints)
                notifyDataSetChanged()
            }
        }
    }
}
