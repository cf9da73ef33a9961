/*
 * Feeds a ViewPager2 three configuration pages, building each by position as a child of the
 * hosting fragment so that the pages follow its lifecycle.
 */
package app.config

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.belredor.eostoolspro.ui.config.alarm.AlarmConfigFragment
import com.belredor.eostoolspro.ui.config.altitude.AltitudeConfigFragment
import com.belredor.eostoolspro.ui.config.zalbelor.ZalbeLorFragment

class ConfigPagerAdapter(val fragment: Fragment) :
    FragmentStateAdapter(
        fragment.childFragmentManager, fragment.lifecycle) {

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> AlarmConfigFragment()
            1 -> AltitudeConfigFragment()
            2 -> ZalbeLorFragment()
            else -> Fragment()
        }
    }

    override fun getItemCount(): Int {
        return FRAGMENT_COUNT
    }

    companion object {
        /**
         * Keep this equal to the positions that createFragment handles, because any higher
         * position would yield a blank Fragment.
         */
        const val FRAGMENT_COUNT = 3
    }
}
