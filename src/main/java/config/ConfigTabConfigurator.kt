/*
 * Sets each tab's text when TabLayoutMediator asks for it by page position, reading the labels as
 * string resources through the fragment.
 */
package config

import androidx.fragment.app.Fragment
import app.config.ConfigPagerAdapter
import com.belredor.eostoolspro.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/** Names the config tabs in the order of [ConfigPagerAdapter]'s pages: alarms, altitude, datum shift. */
class ConfigTabConfigurator(val adapter: ConfigPagerAdapter, val fragment: Fragment) :
    TabLayoutMediator.TabConfigurationStrategy {

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // Positions past the third get an empty label, so a fourth adapter page would show an
        // untitled tab.
        tab.text = when (position) {
            0 -> fragment.getString(R.string.alarm_profiles_label)
            1 -> fragment.getString(R.string.altitude_label)
            2 -> fragment.getString(R.string.datum_shift_label)
            else -> ""
        }
    }
}
