package status

import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/** Names the status tabs in the order of [StatusPagerAdapter]'s pages. */
class StatusTabConfigurator(val adapter: StatusPagerAdapter, val fragment: Fragment) :
    TabLayoutMediator.TabConfigurationStrategy {

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        tab.text = TITLES.getOrElse(position) { "" }
    }

    companion object {
        val TITLES = listOf("Position", "Satellites", "RTK", "Map")
    }
}
