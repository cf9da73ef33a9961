/*
 * Shows a differential connection state as a badge on the differential item of the bottom
 * navigation bar. Each call looks up the bar in the given view and gets or creates that item's
 * badge. It then either hides the badge or shows it recolored, taking the color from the
 * fragment's context.
 */
package app.differential

import android.view.View
import androidx.core.content.ContextCompat
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.ui.home.HomeFragment
import com.google.android.material.bottomnavigation.BottomNavigationView

class DifferentialBadgeUpdater(private val fragment: HomeFragment, private val view: View) :
    (DifferentialStatusViewModel.ConnectionState) -> Unit {
    override fun invoke(connectionState: DifferentialStatusViewModel.ConnectionState) {
        val bottomNavigationView = view.findViewById<BottomNavigationView>(R.id.bottomNavigationBar)
        // On later calls getOrCreateBadge returns the same badge, so repeated states only toggle
        // and recolor one badge.
        val badge = bottomNavigationView.getOrCreateBadge(R.id.navigation_differential)
        // Each non-NONE state shows the badge in its own color. WORKING is green, CONNECTING orange
        // and FAILED red.
        when (connectionState) {
            DifferentialStatusViewModel.ConnectionState.NONE -> {
                // The badge is hidden but kept, so its last color stays until another state sets
                // one.
                badge.isVisible = false
            }

            DifferentialStatusViewModel.ConnectionState.WORKING -> {
                badge.isVisible = true
                // requireContext throws IllegalStateException if the fragment is not attached, so
                // states must arrive while it is attached.
                badge.backgroundColor = ContextCompat.getColor(fragment.requireContext(), R.color.green)
            }

            DifferentialStatusViewModel.ConnectionState.CONNECTING -> {
                badge.isVisible = true
                badge.backgroundColor = ContextCompat.getColor(fragment.requireContext(), R.color.orange)
            }

            DifferentialStatusViewModel.ConnectionState.FAILED -> {
                badge.isVisible = true
                badge.backgroundColor = ContextCompat.getColor(fragment.requireContext(), R.color.red)
            }

            else -> {}
        }
    }
}
