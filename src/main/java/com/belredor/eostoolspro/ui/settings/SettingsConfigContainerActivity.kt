/*
 * Shows one settings sub-screen, chosen by the "mode" string extra. onCreate parses that extra
 * into a LaunchMode and sets up the toolbar with an up arrow and a matching title. It then places
 * ZalbeLorFragment or AltitudeConfigFragment into fragmentContainer. If the mode is missing or
 * unknown, the activity closes.
 */
package com.belredor.eostoolspro.ui.settings

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.commit
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.ui.config.altitude.AltitudeConfigFragment
import com.belredor.eostoolspro.ui.config.zalbelor.ZalbeLorFragment
import app.helpers.wrapContext
import org.koin.android.ext.android.inject
import preferences.AlarmPreferences

class SettingsConfigContainerActivity : AppCompatActivity() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * The constant names are the exact strings accepted in the "mode" extra, so renaming a
     * constant breaks any launch that still sends the old name.
     */
    @Keep
    enum class LaunchMode {
        DATUM_SHIFT,
        ALTITUDE
    }

    private val viewCache: MutableMap<Int, View> = linkedMapOf()

    private val alarmPreferences by inject<AlarmPreferences>()

    /** Screens show the language stored in the settings, also when this is the process's first screen. */
    override fun attachBaseContext(newBase: Context?) =
        super.attachBaseContext(newBase?.wrapContext(alarmPreferences.language.locale))

    /**
     * The toolbar's up arrow behaves exactly like the back button.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings_config_container)

        // A missing extra becomes "" through orEmpty, and valueOf("") throws
        // IllegalArgumentException, which lands in the catch. For example, "ALTITUDE" gives
        // LaunchMode.ALTITUDE, but "altitude" fails because the match is case-sensitive.
        val mode = try {
            intent?.extras?.getString("mode")
                .let { LaunchMode.valueOf(it.orEmpty()) }
        } catch (e: Exception) {
            e.printStackTrace()
            // The return stops onCreate here, so no toolbar or fragment setup runs on a closing
            // activity.
            finish()
            return
        }

        // If the layout has no toolbar view, null is passed and the supportActionBar calls below
        // do nothing.
        setSupportActionBar(getCachedView(R.id.toolbar) as Toolbar?).apply {
            supportActionBar?.apply {
                setDisplayHomeAsUpEnabled(true)
                setDisplayShowHomeEnabled(true)
                setHomeButtonEnabled(true)
            }
        }

        val fragment = when (mode) {
            LaunchMode.DATUM_SHIFT -> {
                supportActionBar?.setTitle(R.string.datum_shift_label)
                ZalbeLorFragment()
            }

            LaunchMode.ALTITUDE -> {
                supportActionBar?.setTitle(R.string.altitude_label)
                AltitudeConfigFragment()
            }
        }

        // This runs on every onCreate without checking savedInstanceState, so a recreated activity
        // swaps in a new fragment instance.
        supportFragmentManager.commit {
            replace(R.id.fragmentContainer, fragment)
        }
    }

    /**
     * Results that are not null are stored by id, and a missing view is looked up again on the
     * next call.
     */
    private fun getCachedView(resId: Int): View? = viewCache[resId]
        ?: findViewById<View?>(resId)?.also { viewCache[resId] = it }
}
