/*
 * Hosts the navigation graph, the toolbar and a picture-in-picture panel, and connects LiveData
 * from a view model fetched through Koin to handler objects that update the screen. The activity
 * registers itself as a lifecycle observer, and lifecycle events send command strings to the
 * receiver: more commands on create, their counterparts on destroy, and a single toggle on pause
 * and resume. Navigation destination changes swap the toolbar icon and rebuild the options menu.
 * On the home screen, back presses pass through a 1500 ms double-press window whose state lives in
 * the view model. Entering picture-in-picture registers its own observers, and exiting removes
 * them through a stored cleanup lambda.
 */
package com.belredor.eostoolspro.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import androidx.navigation.NavController.OnDestinationChangedListener
import androidx.navigation.NavDestination
import androidx.navigation.fragment.NavHostFragment
import com.belredor.eostoolspro.R
import java.util.Locale
import com.belredor.eostoolspro.ui.home.HomeFragment
import com.google.android.material.snackbar.Snackbar
import app.ui.binding.ActivityBinding
import app.ui.handlers.BackPressedSuspend
import app.ui.handlers.BatteryLambda
import app.ui.handlers.BluetoothIconLambda
import app.ui.handlers.EventForwardLambda
import app.ui.handlers.ExitHintLambda
import app.ui.handlers.HrmsLambda
import app.ui.handlers.MainActivityViewModel
import app.ui.handlers.StatusIndicatorLambda
import app.ui.indicator.SelectionFlasher
import app.closeapp.CloseAppDialog
import app.dialog.Dismissible
import app.helpers.AppHelpers
import app.helpers.wrapContext
import app.helpers.BoolFlag
import app.gnss.DispatchingObserver
import androidx.lifecycle.Observer
import mainui.BatteryUpdater
import mainui.PictureInPictureActivity
import mainui.PositionUpdater
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoin

class MainActivity : PictureInPictureActivity(), LifecycleEventObserver,
    OnDestinationChangedListener {

    lateinit var binding: ActivityBinding
    /**
     * Resolved from Koin on first access; later reads return the same instance, because the
     * delegate caches it.
     */
    val viewModel by lazy {getKoin().get<MainActivityViewModel>()}
    /**
     * Null until the first destination change, and onCreateOptionsMenu treats null the same as the
     * home destination.
     */
    private var currentDestinationId: Int? = null
    /**
     * Filled from the intent extra "backDoorMode" in onCreate.
     */
    var backDoorMode = false
    val readingDataIndicator = SelectionFlasher()
    /**
     * Set by onEnterPip to a lambda that detaches both picture-in-picture observers, and null when
     * none are attached.
     */
    private var removePipObservers: (() -> Unit)? = null



    /**
     * The pair 3, 4 is handed to the base activity as the picture-in-picture aspect ratio.
     */
    override fun getAspectRatio(): Pair<Int, Int> {
        return Pair(3, 4)
    }

    /**
     * Fills the four title labels of the picture-in-picture panel from string resources, before
     * the panel is shown.
     */
    override fun onUserLeave() {
        binding.clsPipContainer.pipDetailsTitle1.text     = getString(R.string.diff_status_label)
        binding.clsPipContainer.pipDetailsTitle2.text     = getString(R.string.h_rms_header)
        binding.clsPipContainer.pipDetailsTitle3.text  = getString(R.string.diff_age_header)
        binding.clsPipContainer.pipDetailsTitle4.text    = getString(R.string.sats_used_label)
    }

    override fun beforeEnterPip() {
    }

    override fun onExitPip() {
        // The cleanup is cleared after it runs, so a later exit does not call removeObserver a
        // second time.
        removePipObservers?.invoke()
        removePipObservers = null
        binding.clsPipContainer.clsPipContainer.visibility  = View.GONE
        binding.navHostFragment.visibility   = View.VISIBLE
        binding.toolbar.toolbar.visibility = View.VISIBLE
    }
    override fun onEnterPip() {
        val b = binding.clsPipContainer
        val vm = viewModel
        val indicator = readingDataIndicator

        b.clsPipContainer.visibility  = View.VISIBLE
        binding.navHostFragment.visibility   = View.GONE
        binding.toolbar.toolbar.visibility = View.GONE

        // Any earlier observers are detached first, so entering repeatedly does not stack
        // duplicate observers on the same LiveData.
        removePipObservers?.invoke()
        val config = vm.getReceiverConfig()
        val positionLive = vm.dataMessageCache.positionLive
        val batteryObserver = Observer(BatteryUpdater(binding))
        val positionObserver = Observer(
            PositionUpdater(
                binding, this, vm, indicator
            )
        )
        // Both observers use this activity as owner, so they stop at destroy anyway;
        // removePipObservers detaches them sooner, on exit.
        config.observe(this, batteryObserver)
        positionLive.observe(this, positionObserver)
        removePipObservers = {
            config.removeObserver(batteryObserver)
            positionLive.removeObserver(positionObserver)
        }
    }


    fun getToolbar() = binding.toolbar.root

    fun showSnackbar(text: String) = showSnackbar(this, text, Snackbar.LENGTH_LONG)

    /** Closes this screen before the connection wizard opens again. */
    fun handleLoadSettings() = finish()

    /**
     * The connection service is shut down before the activity finishes.
     */
    fun exitApp() {
        viewModel.connectionService.shutdown()
        finish()
    }

    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        currentDestinationId = destination.id
        // Only the home and settings-home destinations count as roots, where the logo shows
        // without a click action; every other destination shows a back arrow that calls
        // navigateUp.
        updateNavigationIcon(controller, currentDestinationId == R.id.homeFragment || currentDestinationId == R.id.settingHomeFragment)
        // Makes onCreateOptionsMenu run again against the new destination id.
        invalidateOptionsMenu()
    }

    fun updateNavigationIcon(controller: NavController, atRoot: Boolean) {
        val navIcon = binding.toolbar.eosLogo
        if (atRoot) {
            navIcon.setImageResource(R.drawable.eos_logo)
            navIcon.scaleType = ImageView.ScaleType.CENTER_INSIDE
            navIcon.setOnClickListener(null)
        } else {
            navIcon.setImageResource(R.drawable.ic_arrow_back)
            navIcon.scaleType = ImageView.ScaleType.CENTER
            navIcon.setOnClickListener { controller.navigateUp() }
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when(event) {
            // The destination listener is attached here, and detached in the ON_DESTROY branch, so
            // it is registered once for the activity's life.
            Lifecycle.Event.ON_CREATE -> {
                // Each command string is sent in list order through receiverCommandsManager; the
                // ON_DESTROY branch sends the same message names with 1 in place of 0.05 and turns
                // RTKSTAT back off.
                viewModel.receiverCommandsManager.send("JASC,PSAT,RTKSTAT,1")
                listOf(
                    "JASC,GPZDA,0.05",
                    "JASC,GPGSV,0.05", "JASC,GLGSV,0.05", "JASC,GBGSV,0.05","JASC,GAGSV,0.05","JASC,GQGSV,0.05","JASC,GIGSV,0.05").forEach { viewModel.receiverCommandsManager.send(it) }
                val navHostFragment = supportFragmentManager.findFragmentById(
                    R.id.nav_host_fragment) as NavHostFragment
                val navController = navHostFragment.navController
                navController.addOnDestinationChangedListener(this)
            }
            Lifecycle.Event.ON_DESTROY -> {
                viewModel.receiverCommandsManager.send("JASC,PSAT,RTKSTAT,0")
                listOf(
                    "JASC,GPZDA,1",
                    "JASC,GPGSV,1", "JASC,GLGSV,1", "JASC,GBGSV,1","JASC,GAGSV,1","JASC,GQGSV,1","JASC,GIGSV,1").forEach { viewModel.receiverCommandsManager.send(it) }
                val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
                val navController = navHostFragment.navController
                navController.removeOnDestinationChangedListener(this)
            }
            // Pause and resume toggle only RTKSTAT and leave the per-message rates as they are.
            Lifecycle.Event.ON_PAUSE -> viewModel.receiverCommandsManager.send("JASC,PSAT,RTKSTAT,0")
            Lifecycle.Event.ON_RESUME -> viewModel.receiverCommandsManager.send("JASC,PSAT,RTKSTAT,1")
            else -> {}

        }
    }

    override fun onBackPressed() {
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val currentFragment: Fragment? =
            try {  navHostFragment.childFragmentManager.fragments.lastOrNull() } catch (e: Exception){ e.printStackTrace() ; null }

        // A Dismissible fragment whose isDismissible returns true consumes the press, and nothing
        // else runs.
        if ((currentFragment is Dismissible) && currentFragment.isDismissible()) return

        val fragmentCount = try {
            navHostFragment.childFragmentManager.fragments.size
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }

        // Counts as home only when exactly one child fragment exists and it is a HomeFragment.
        val isHomeOnly = fragmentCount == 1 && currentFragment is HomeFragment
        val vm = viewModel


        // Off the home screen, BoolFlag(false) is posted to backPressEvents for the observer set
        // in onCreate. On home, presses at 10000 and then 11200 ms differ by 1200, which is within
        // 1500, so the exit is confirmed; a second press at 11600 differs by 1600 and counts as a
        // new first press.
        if (!isHomeOnly) {
            vm.backPressEvents.value = BoolFlag(false)
        } else if (vm.lastBackPressTime != -1L && System.currentTimeMillis() - vm.lastBackPressTime <= 1500L) {
            // Second press within the time window confirms the exit
            vm.lastBackPressTime = -1L
            // Cancels the job that the first press launched, so it cannot act after the exit is
            // confirmed.
            vm.exitJob?.cancel(null)
            vm.exitJob = null
            vm.backPressEvents.value = BoolFlag(true)
        } else {
            // The first press records its time and keeps the launched job, so that a confirming
            // press can cancel it.
            vm.lastBackPressTime = System.currentTimeMillis()
            vm.exitJob = vm.viewModelScope.launch(block = BackPressedSuspend(vm, null))
        }
    }

    /**
     * A true flag shows CloseAppDialog under the tag "CloseApplicationDialog", and false falls
     * through to the superclass back handling.
     */
    val exitHandler: (Boolean) -> Unit = { shouldExit ->
        if (shouldExit) {
            (CloseAppDialog()).show(this.supportFragmentManager, "CloseApplicationDialog")
        } else {
            super.onBackPressed()
        }
    }

    /** Takes the language the connection wizard set as the default locale, as the wizard's own texts do. */
    override fun attachBaseContext(newBase: Context?) = super.attachBaseContext(newBase?.wrapContext(Locale.getDefault()))

    /**
     * The screen stays on through FLAG_KEEP_SCREEN_ON further down, rather than through a wake
     * lock.
     */
    @SuppressLint("WakelockTimeout")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // binding must be set before the observers are registered, because the handlers receive
        // this activity and the picture-in-picture methods read binding.
        binding = ActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val toolbar = binding.toolbar.toolbar
        setSupportActionBar(toolbar)
        viewModel.backPressEvents.observe(this, Observer(EventForwardLambda(this)))
        viewModel.toolbarState.observe(this, DispatchingObserver(1, this))

        viewModel.exitRequested.observe(this, Observer(ExitHintLambda(this)))
        viewModel.transferStateView.observe(this, Observer(StatusIndicatorLambda(this)))
        viewModel.getReceiverConfig().observe(this, Observer(BatteryLambda(this)))
        viewModel.dataMessageCache.positionLive.observe(this, Observer(HrmsLambda(this)))
        viewModel.connected.observe(this, Observer(BluetoothIconLambda(this)))

        lifecycle.addObserver(this)
        // Comparing with true makes a missing intent or extra yield false.
        backDoorMode = intent?.getBooleanExtra("backDoorMode", false) == true
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Portrait is locked only when AppHelpers.isNotLargeScreen returns false.
        if (!AppHelpers.isNotLargeScreen(this)) requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // The menu is inflated only on home or before any destination is known; returning false
        // shows no menu.
        return if (currentDestinationId == null || currentDestinationId == R.id.homeFragment) {
            menuInflater.inflate(R.menu.top_toolbar_menu, menu)
            true
        } else false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.toolbarSettingsItemMenu -> {
                // A navigation failure is only printed, and the item is still reported as handled.
                try {
                    val navController = AppHelpers.findNavController(
                        this,
                        R.id.nav_host_fragment
                    )
                    navController.navigate(R.id.action_homeFragment_to_settings_navigation, null, null)
                }catch (e: Exception){e.printStackTrace()}

                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        const val DEFAULT_FLAGS = 0
        @JvmStatic
        fun showSnackbar(activity: MainActivity, text : String, length : Int) {

            // The snackbar is anchored on binding.container, and the application context supplies
            // the background drawable.
            val snackbar = Snackbar.make(activity.binding.container, text, length)
            val context = activity.applicationContext

            // When the layout params are not FrameLayout.LayoutParams, the function returns
            // without showing anything; otherwise the snackbar spans the full width, centred at
            // the bottom.
            snackbar.view.layoutParams = (snackbar.view.layoutParams as? FrameLayout.LayoutParams)?.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL

            } ?: return
            snackbar.view.background =
                ResourcesCompat.getDrawable(context.resources, R.drawable.snackbar_solid_corners_background, null)
            snackbar.show()
        }
    }
}
