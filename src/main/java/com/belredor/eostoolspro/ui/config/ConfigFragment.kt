/*
 * Hosts the config screens as ViewPager2 pages whose tabs are built by ConfigTabConfigurator
 * through TabLayoutMediator. Tab selection and the current page both go through
 * TabSelectionViewModel: each selected tab position is handed to it, and its tab LiveData moves
 * the pager. The fragment registers itself as tab listener after the view exists and removes
 * itself before the view is destroyed. Whether back dismisses the screen is decided by the view
 * model.
 */
package com.belredor.eostoolspro.ui.config

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.config.ConfigPagerAdapter
import config.ConfigTabConfigurator
import app.config.TabSelectionViewModel
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.ui.base.BaseFragmentOld
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Shows all the config screens in [ViewPager2] with list of tab names loaded into [TabLayout].
 *
 */
class ConfigFragment : BaseFragmentOld(), TabLayout.OnTabSelectedListener {

    private val viewModelLazy by viewModel<TabSelectionViewModel>()

    lateinit var viewPager: ViewPager2

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_config, container, false)

        viewPager = rootView.findViewById(R.id.viewPager)
        // Keeps one page built on each side of the current one.
        viewPager.offscreenPageLimit = 1
        disableCacheOfViewPager(viewPager)

        val viewPagerAdapter = ConfigPagerAdapter(this)
        viewPager.adapter = viewPagerAdapter

        val tabLayout: TabLayout = rootView.findViewById(R.id.tabs)

        val tabConfiguration = ConfigTabConfigurator(viewPagerAdapter, this)

        TabLayoutMediator(
            tabLayout,
            viewPager,
            tabConfiguration,
        ).attach()

        // Lets the user swipe between config pages as well as tap tabs.
        viewPager.isUserInputEnabled = true

        return rootView
    }


    override fun onDestroyView() {
        // Runs before super while the view still exists, so the listener added in onViewCreated
        // can be found and removed.
        view?.findViewById<TabLayout>(R.id.tabs)?.removeOnTabSelectedListener(this)
        super.onDestroyView()
    }

    /**
     * The view model's answer decides whether this screen may be dismissed.
     */
    override fun isDismissible(): Boolean = viewModelLazy.goToPreviousScreen()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val tabLayout: TabLayout = view.findViewById(R.id.tabs)
        tabLayout.addOnTabSelectedListener(this)

        // A null tab shows page 0; changing currentItem makes the mediator select the matching
        // tab, which reaches onTabSelected and records that position again.
        viewModelLazy.tab.observe(viewLifecycleOwner) {
            view.findViewById<ViewPager2>(R.id.viewPager).currentItem = it ?: 0
        }

        // re-post the last selected tab
        viewModelLazy.selectLastTab()
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // A null tab is recorded as position 0.
        viewModelLazy.addTabToList(
            tab?.position ?: 0
        )
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) = Unit

    override fun onTabReselected(tab: TabLayout.Tab?) = Unit

    companion object {
        fun disableCacheOfViewPager(viewPager: ViewPager2) {
            try {
                // If the pager has no child the cast throws NullPointerException, which is logged
                // below and leaves the default caching in place.
                val recyclerView = viewPager.getChildAt(0) as RecyclerView
                // Together with a zero view cache, pages scrolled away are not kept for reuse and
                // get rebound when shown again.
                recyclerView.layoutManager?.isItemPrefetchEnabled = false
                // Disable RecyclerView item caching for multiple ViewHolder/item creation
                recyclerView.setItemViewCacheSize(0)

            } catch (npe: NullPointerException) {
                Log.i("ConfigFragment", "disableCacheOfViewPager: ${npe.message}")
            }
        }
    }
}
