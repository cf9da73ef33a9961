/*
 * Hosts the connection wizard screen in the language stored in the alarm preferences. The
 * companion start builds the launching intent. When a device is clicked, onDeviceClicked finishes
 * with RESULT_OK and, if a device was chosen and the dashboard flag allows it, opens MainActivity
 * and then, 200 ms later, the ArcGIS launcher.
 */
package com.belredor.eostoolspro.ui.gallenor

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.ui.MainActivity
import com.belredor.model.connection.Device
import androidx.appcompat.app.AppCompatActivity
import app.helpers.AppHelpers
import app.helpers.wrapContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import preferences.AlarmPreferences
import app.gallenor.ArcGisAppLauncher
import app.gallenor.DeviceClickListener
import app.gallenor.SettingsViewModel
import java.util.Locale

class ConnectionWizardActivity : AppCompatActivity(), DeviceClickListener, KoinComponent {
    companion object ConnectionWizardLauncher {
        fun start(
            context: Activity,
            autoStart: Boolean? = null,
            openMainDashboard: Boolean = true,
        ) = run {
            val intent = Intent(context, ConnectionWizardActivity::class.java)
            // With autoStart null neither extra is added, so onDeviceClicked falls back to true.
            // For example, start(ctx, openMainDashboard = false) still opens the dashboard.
            when (autoStart) {
                null -> Unit

                else -> autoStart.let {
                    intent.let {
                        it.putExtra("auto_start", autoStart)
                        it.putExtra("open_main_dashboard", openMainDashboard)
                    }
                }
            }
            context.startActivity(intent)
        }
    }

    val settingsHolder = inject<SettingsViewModel>()
    private val alarmPreferences by inject<AlarmPreferences>()

    /**
     * Maps language ordinals 0, 1 and 2 to en, fr and es; any other ordinal throws. With a null
     * newBase the super call is skipped.
     */
    override fun attachBaseContext(newBase: Context?) = newBase?.let {
        val locale = when (alarmPreferences.language().ordinal) {
            0 -> "en"
            1 -> "fr"
            2 -> "es"
            else -> throw NoWhenBranchMatchedException()
        }
        super.attachBaseContext(
            newBase.wrapContext(Locale(locale))
        )
    } ?: Unit

    override fun onDeviceClicked(device: Device?) {
        setResult(RESULT_OK)
        finish()
        // A missing extra or missing extras both default to true.
        val openMainDashboard = intent.extras?.getBoolean("open_main_dashboard", true) ?: true
        if (device != null && openMainDashboard) {
            startActivity(Intent(this, MainActivity::class.java).apply {
                putExtra("backDoorMode", false)
            })
            // The launcher is bound to this activity now and invoked on the main looper after 200
            // ms.
            Handler(Looper.getMainLooper()).postDelayed(
                ArcGisAppLauncher(this@ConnectionWizardActivity)::invoke, 200
            )
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_connection_wizard)
        // Portrait is locked only on screens that are not large.
        if (AppHelpers.isNotLargeScreen(this)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }
}
