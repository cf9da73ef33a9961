/*
 * Sets each tab's text from a list of title resources indexed by position, for use with
 * TabLayoutMediator.
 */
package status

import androidx.fragment.app.Fragment
import com.belredor.eostoolspro.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/** Names the status tabs in the order of [StatusPagerAdapter]'s pages. */
class StatusTabConfigurator(val adapter: StatusPagerAdapter, val fragment: Fragment) :
    TabLayoutMediator.TabConfigurationStrategy {

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // A position with no title gives an empty tab text instead of throwing.
        tab.text = TITLES.getOrNull(position)?.let(fragment::getString).orEmpty()
    }

    companion object {
        val TITLES = listOf(R.string.position_label, R.string.satellites_label, R.string.rtk_label, R.string.map_label)
    }
}
