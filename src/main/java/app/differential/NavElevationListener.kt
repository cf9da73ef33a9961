/*
 * Sets the main activity's toolbar elevation whenever navigation changes destination: flat on the
 * status and config destinations, 20 dp everywhere else.
 */
package app.differential

import android.content.res.Resources
import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.ui.MainActivity
import com.belredor.eostoolspro.ui.home.HomeFragment

class NavElevationListener(private val fragment: HomeFragment) : NavController.OnDestinationChangedListener {
    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {
        // Hard cast: it throws if the fragment has no activity or its activity is not
        // MainActivity.
        val view = (fragment.activity as MainActivity).getToolbar()
        if (destination.id == R.id.navigation_status || destination.id == R.id.navigation_config) {
            view.elevation = 0f
        } else {
            val elevationDp = 20
            // Resources.getSystem() gives the system display density rather than the density of
            // the fragment's own resources.
            val scale = Resources.getSystem().displayMetrics.density
            // Int times Float gives a Float, e.g. 20 * 2.0 density = 40f.
            val elevationPx = elevationDp * scale
            view.elevation = elevationPx
        }
    }
}
