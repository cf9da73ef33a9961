/*
 * Hosts a nested navigation graph with a bottom bar and wires differential-status LiveData from
 * two view models to observer classes. Each observer receives this fragment, which is how it can
 * reach the public snackbar, index and reconnection fields. Back presses go first to the nested
 * host's top fragment and then to navigateUp. A global layout listener exists only between
 * onResume and onPause. Destruction cancels the network check and then resets the manager's
 * connection.
 */
package com.belredor.eostoolspro.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.ui.base.BaseFragmentOld
import com.google.android.material.bottomnavigation.BottomNavigationView
import app.differential.DifferentialBadgeUpdater
import app.differential.DifferentialStatusViewModel
import differential.KeyboardStateObserver
import app.differential.MockLocationObserver
import app.differential.NavElevationListener
import app.differential.NetworkStateObserver
import app.differential.NtripStatusObserver
import app.differential.ReconnectSnackbarObserver
import app.differential.ServiceStateObserver
import app.dialog.Dismissible
import app.gnss.DifferentialManager
import app.helpers.AppHelpers
import app.differential.ntrip.NtripStatusViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.snackbar.CustomSnackbar
import com.google.android.material.snackbar.Snackbar

class HomeFragment : BaseFragmentOld() {

    var snackbar: CustomSnackbar? = null

    /**
     * The listener reference is kept so that onPause removes the same instance that onResume
     * added.
     */
    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    private lateinit var host: NavHostFragment
    private lateinit var navController: NavController
    var selectedIndex = -1
    var defaultIndex = 2
    /** The reconnect snackbar's action moves the retries to the background, once a minute. */
    val mSnackbarActionClickListener = View.OnClickListener {
        // The count restarts at 1 and the snackbar reference is cleared before the policy changes.
        reconnectionCount = 1
        mReconnectSnackbar = null
        // The period is set before restart(), so the restart happens with the 60 000 ms (one
        // minute) value already in place.
        viewModel.differentialManager.reconnectPolicy.period = 60000L
        viewModel.differentialManager.reconnectPolicy.restart()
        // The snackbar is attached to the activity's content view rather than this fragment's
        // layout.
        Snackbar.make(requireActivity().findViewById(android.R.id.content),
            getString(R.string.differential_reconnect_to_background_message), Snackbar.LENGTH_LONG).show()
    }

    private val viewModel: DifferentialStatusViewModel by viewModel()

    var mReconnectSnackbar: CustomSnackbar? = null
    /**
     * The count starts at 2, and the snackbar action lowers it to 1.
     */
    var reconnectionCount = 2

    fun getMainActivityViewModel() = viewModel

    /**
     * This holds the Lazy delegate, not the view model itself, and `.value` in onViewCreated
     * resolves it.
     */
    val ntripViewModel = viewModel<NtripStatusViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.differentialManager.cancelNetworkCheck()
        // The reset runs after the network check is cancelled, using the same manager instance.
        DifferentialManager.resetConnection(viewModel.differentialManager)
    }

    override fun onPause() {
        super.onPause()
        // After removal the field is nulled, and the next onResume creates a fresh listener.
        requireView().viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
        globalLayoutListener = null
    }

    override fun onResume() {
        super.onResume()
        globalLayoutListener = LayoutChangeListener(this)
        requireView().viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener)
    }

    override fun onBackPressed(): Boolean {
        // The fragment currently shown in the nested host gets the first chance to consume back
        val topFragment = host.childFragmentManager.fragments.last()
        // A top fragment that is not Dismissible counts as false, and back falls through to
        // navigateUp.
        val isDismissible = (topFragment as? Dismissible)?.isDismissible() ?: false

        if (isDismissible) return true

        // navigateUp returns false when there is nothing to pop, which leaves the back press
        // unconsumed.
        return navController.navigateUp()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This assigns the lateinit host and navController, which onBackPressed relies on. A
        // fragment of another type here makes the cast throw.
        host = childFragmentManager.findFragmentById(R.id.nav_home_fragment) as NavHostFragment
        navController = AppHelpers.findNavControllerForFragment(host)

        val bottomNavigation = view.findViewById<BottomNavigationView>(R.id.bottomNavigationBar)
        NavigationUI.setupWithNavController(bottomNavigation, navController)
        // The item is removed after setupWithNavController, so the bar never shows the config
        // destination.
        view.findViewById<BottomNavigationView>(R.id.bottomNavigationBar).menu
            .removeItem(R.id.navigation_config)

        navController.addOnDestinationChangedListener(NavElevationListener(this))

        viewModel.networkConnectivityLiveData.observe(
            viewLifecycleOwner,
            NetworkStateObserver(this)
        )

        viewModel.keyboardViewStateRepository.stateLiveData.observe(
            viewLifecycleOwner,
            KeyboardStateObserver(this, view)
        )

        viewModel.connectionStateView.observe(
            viewLifecycleOwner,
            DifferentialBadgeUpdater(this, view)
        )

        viewModel.differentialFlow.observe(viewLifecycleOwner, ServiceStateObserver(this))

        viewModel.satelliteCountLiveData.observe(
            viewLifecycleOwner, ReconnectSnackbarObserver(
                this, view
            )
        )

        viewModel.settingsManager.mockLocationLiveData.observe(
            viewLifecycleOwner,
            MockLocationObserver(this)
        )

        // The first access to `.value` here creates the NTRIP view model.
        ntripViewModel.value.serviceState.observe(viewLifecycleOwner, NtripStatusObserver(this, view))
    }
}
