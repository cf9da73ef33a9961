/*
 * ViewPager2 adapter that creates a new fragment for each of four fixed positions;
 * FragmentStateAdapter then keeps or restores those fragments by position.
 */
package status

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.data.viewmodel.RtkStatusFragment
import app.position.ui.StatusPositionFragment
import app.satellite.status.SatelliteStatusFragment
import app.status.location.MapStatusFragment

/** Pages of the status screen: position, satellites, RTK status and map (tab 3). */
class StatusPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> StatusPositionFragment()
            1 -> SatelliteStatusFragment()
            2 -> RtkStatusFragment()
            3 -> MapStatusFragment()
            else -> Fragment()
        }
    }

    override fun getItemCount(): Int {
        return FRAGMENT_COUNT
    }

    companion object {
        /**
         * Must match the positions handled in createFragment and the titles in
         * StatusTabConfigurator; a position past 3 would get an empty Fragment.
         */
        const val FRAGMENT_COUNT = 4
    }
}
