/*
 * Base for a bound service: after binding, clients get the instance through
 * LocalBinder.getService, and subclasses supply the start, stop, status and callback logic.
 */
package app.gnss

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder

abstract class GnssBaseService : Service() {

	val binder = LocalBinder()

	inner class LocalBinder : Binder() {
		fun getService(): GnssBaseService = this@GnssBaseService
	}

	override fun onBind(intent: Intent?): IBinder {
		return binder
	}

	/**
	 * Final, so cleanup runs before the superclass handler whenever the task is removed.
	 */
	final override fun onTaskRemoved(rootIntent: Intent?) {
		cleanup()
		super.onTaskRemoved(rootIntent)
	}

	abstract fun start()

	abstract fun stop()

	abstract fun isRunning(): Boolean

	open fun showMessage(message: String) {

	}

	abstract fun registerCallback(callback: ConnectionListener)

	abstract fun cleanup()

}
