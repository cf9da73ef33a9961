/*
 * Base activity that moves itself into picture-in-picture when the user leaves it and passes each
 * transition to subclass hooks. onUserLeaveHint calls onUserLeave first. On API 26+ with the PiP
 * feature and a resumed activity, it then calls beforeEnterPip, registers exitReceiver and enters
 * PiP using getAspectRatio. onPictureInPictureModeChanged tracks inPictureInPicture and calls
 * onEnterPip or onExitPip. While that flag is set, either onStop or a local ACTION_FINISH_PIP_MODE
 * broadcast finishes the activity.
 */
package mainui

import android.annotation.SuppressLint
import android.app.PictureInPictureParams
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.util.Rational
import androidx.lifecycle.Lifecycle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.appcompat.app.AppCompatActivity

abstract class PictureInPictureActivity : AppCompatActivity() {
    @JvmField
    var inPictureInPicture = false

    @SuppressLint("MissingSuperCall")
    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: Configuration
    ) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        inPictureInPicture = isInPictureInPictureMode
        if (isInPictureInPictureMode) {
            onEnterPip()
        } else if (!isInPictureInPictureMode) {
            onExitPip()
        }
    }

    override fun onStop() {
        super.onStop()
        // Undoes the registration made in onUserLeaveHint.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(exitReceiver)
        if (inPictureInPicture) {
            finish()
        }
    }

    abstract fun onUserLeave()
    abstract fun onExitPip()
    abstract fun onEnterPip()
    abstract fun beforeEnterPip()
    abstract fun getAspectRatio(): Pair<Int, Int>
    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        // Read before onUserLeave runs; PiP is requested only from a resumed activity.
        val stateAtLeast = lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
        onUserLeave()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && packageManager
                .hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE) && stateAtLeast
        ) {
            beforeEnterPip()
            LocalBroadcastManager.getInstance(this).registerReceiver(
                exitReceiver,
                IntentFilter("ACTION_FINISH_PIP_MODE")
            )
            val pipBuild = PictureInPictureParams.Builder()
                .setAspectRatio(Rational(getAspectRatio().first, getAspectRatio().second))
                .build()
            setPictureInPictureParams(pipBuild)
            enterPictureInPictureMode(pipBuild)
        }
    }

    /**
     * Registered only on the way into PiP, and it does nothing while inPictureInPicture is false.
     */
    val exitReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (inPictureInPicture) {
                finish()
            }
        }
    }
}
