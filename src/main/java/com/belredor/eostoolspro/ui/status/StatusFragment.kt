/*
 * Hosts a tabbed status screen in which a ViewPager2 and a TabLayout are kept in sync by
 * TabLayoutMediator. The current page is kept in the view model rather than in the pager: each tab
 * selection is stored through setCurrentPage, and pageLiveData moves the pager back to that page.
 * restore() runs only after that observer is registered. Selecting tab 3 asks for location
 * permissions under request code 1 when they are not known to be granted. The permission result
 * then either posts a fresh grant check or shows a toast. The tab listener added in onViewCreated
 * is removed in onDestroyView, where the adapter is also cleared.
 */
package com.belredor.eostoolspro.ui.status

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.ui.base.BaseFragmentOld
import app.helpers.AppUtils
import app.helpers.AppHelpers.Companion.showToast
import org.koin.androidx.viewmodel.ext.android.viewModel
import status.StatusPagerAdapter
import status.StatusTabConfigurator
import status.StatusViewModel
import java.util.ArrayList

class StatusFragment : BaseFragmentOld(), TabLayout.OnTabSelectedListener {
    val viewModel: StatusViewModel by viewModel()

    lateinit var viewPager: ViewPager2
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_status, container, false)

        viewPager = view.findViewById(R.id.viewPager)
        viewPager.offscreenPageLimit = 1
        // The pager does not save its own state, so after recreation the page comes from the view
        // model through pageLiveData.
        viewPager.isSaveEnabled = false

        val adapter =
            StatusPagerAdapter(activity as FragmentActivity)
        viewPager.adapter = adapter

        val tabLayout: TabLayout = view.findViewById(R.id.tabs)
        // The mediator links tabs to pages, and each tab is set up by StatusTabConfigurator, which
        // receives the adapter and this fragment.
        TabLayoutMediator(
            tabLayout,
            view.findViewById(R.id.viewPager),
            StatusTabConfigurator(adapter, this)
        ).attach()
        viewPager.isUserInputEnabled = true

        return view
    }

    override fun onDestroyView() {
        val tabLayout: TabLayout? = view?.findViewById(R.id.tabs)
        // The view may already be null here, hence the safe calls; removing the listener stops a
        // destroyed view from forwarding tab selections.
        tabLayout?.removeOnTabSelectedListener(this)

        // Break adapter link
        viewPager.adapter = null
        super.onDestroyView()
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {

    }

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Only code 1, the one passed to askForPermissions in onTabSelected, is handled; any other
        // code is ignored.
        when (requestCode) {
            1 -> {
                val rejectedPermissions = ArrayList<Int>()
                // Collects the index of every denied permission. An empty grantResults array also
                // reaches the first branch, which posts whatever AppUtils reports instead of
                // assuming a grant.
                for (i in grantResults.indices) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        rejectedPermissions.add(i)
                    }
                }

                when {
                    rejectedPermissions.isEmpty() -> {
                        if (activity != null) {
                            // postValue stores a fresh check from AppUtils rather than a literal
                            // true.
                            viewModel.permissionProvider.locationPermissionGranted.postValue(
                                AppUtils.isLocationPermissionGranted(
                                    viewModel.permissionProvider.context
                                )
                            )
                        }
                    }

                    else -> {
                        // The check skips the toast when the fragment is detached, where
                        // requireActivity would throw.
                        if (activity != null) {
                            showToast(
                                requireActivity(),
                                getString(R.string.grant_location_permission)
                            )
                        }
                    }
                }
            }
        }
    }

    override fun isDismissible(): Boolean {
        // Whether this screen may be dismissed is decided by the result of viewModel.goBack().
        return viewModel.goBack()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TabLayout>(R.id.tabs)
            .addOnTabSelectedListener(this)

        // A null page falls back to page 0.
        viewModel.pageLiveData
            .observe(viewLifecycleOwner) { page ->
                view.findViewById<ViewPager2>(R.id.viewPager)
                    .setCurrentItem(page ?: Companion.defaultPage)
            }

        // Runs after the observer is registered so the page it restores reaches the pager.
        viewModel.restore()
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // A null tab counts as page 0. Only position 3 triggers the location permission check.
        when (tab?.position ?: Companion.defaultPage) {
            3 -> {
                val result =
                    viewModel.permissionProvider.locationPermissionGranted.value ?: false

                if (!result) {
                    askForPermissions(
                        1,
                        arrayOf(
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                        )
                    )
                }
            }
        }


        // Every selection is stored, including position 3, whether or not permission was granted.
        viewModel.setCurrentPage(
            tab?.position ?: Companion.defaultPage
        )
    }

    companion object {
        const val defaultPage = 0
    }
}
