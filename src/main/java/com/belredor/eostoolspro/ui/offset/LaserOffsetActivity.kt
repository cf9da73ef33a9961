/*
 * Hosts the laser offset navigation flow, which starts only once the TruPulse reading service
 * reports an OffsetMeasurementValue state. Each onResume reads that state: if it is not ready, the
 * connection wizard is launched through connectionLauncher, and its return sets up the navigation
 * graph; if it is ready and no graph is set yet, the graph is set directly. The view model is
 * shared with the flow's screens, and onDestroy clears its traversal data and disconnects the
 * laser.
 */
package com.belredor.eostoolspro.ui.offset

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.viewModelScope
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.ui.gallenor.ConnectionWizardActivity
import offset.LaserOffsetViewModel
import app.helpers.findNavControllerForActivity
import app.helpers.isPhone
import app.helpers.wrapContext
import kotlinx.coroutines.launch
import ntrip.ConnectionState
import org.koin.android.ext.android.inject
import preferences.AlarmPreferences

class LaserOffsetActivity : AppCompatActivity() {

    val viewModel: LaserOffsetViewModel by inject()

    private val alarmPreferences by inject<AlarmPreferences>()

    /** Screens show the language stored in the settings, also when this is the process's first screen. */
    override fun attachBaseContext(newBase: Context?) =
        super.attachBaseContext(newBase?.wrapContext(alarmPreferences.language.locale))

    /**
     * Registered as a field because result launchers must be registered before the activity
     * starts. The wizard's result code is ignored, so the graph is set whenever the wizard
     * returns.
     */
    private val connectionLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        setupNavigation()
    }

    /**
     * Passes the activity's intent extras as the start destination's arguments, so values given to
     * this activity reach the first screen.
     */
    fun setupNavigation() {
        this.findNavControllerForActivity(R.id.laser_offset_navigation)
            .setGraph(R.navigation.laser_offset_navigation, intent.extras)
    }

    /** Opens the offset flow again from its start, so another laser can be chosen. */
    fun onClosed() {
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_laser_offset)

        // Keeps the display awake for the whole measuring session.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        //lock portrait orientation on phones
        if(this.isPhone())
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onDestroy() {
        super.onDestroy()

        viewModel.run {
            // The TruPulse job is cleared in a coroutine that is not awaited, so the clears and
            // disconnect below run before it finishes.
            viewModelScope.launch {
                clearTruPulseDataJob()
            }
            deviceTraversalData.clearReadings()
            deviceTraversalData.clearDevices()
            deviceTraversalData.clearTraversal()
            laserConnection.disconnect()
        }
    }

    override fun onResume() {
        super.onResume()
        // Read on every resume, including the one right after the wizard returns, so the wizard
        // opens again while the laser is still not ready.
        val truPulseState = viewModel.readingService.connectionState.value
        if (truPulseState !is ConnectionState.OffsetMeasurementValue) {
            // Avoids opening the wizard for an activity that is already closing.
            if (!isFinishing) {
                val gotoMainDashboard: Boolean? = false
                val intentConnection = Intent(this, ConnectionWizardActivity::class.java)
                if (gotoMainDashboard != null) {
                    intentConnection.putExtra("auto_start", false)
                    intentConnection.putExtra("open_main_dashboard",false)
                }
                connectionLauncher.launch(intentConnection)
            }
        } else if (findNavControllerForActivity(R.id.laser_offset_navigation).currentDestination == null) {
            // Ready on the first resume: the flow starts without the wizard.
            setupNavigation()
        }
    }
}
