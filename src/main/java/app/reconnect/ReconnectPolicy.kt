package app.reconnect

import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicInteger

/** Counts reconnect attempts up to maxRetries and calls back after a delay (see ReconnectScheduler). */
open class ReconnectPolicy(private val maxRetries: Int, val callback: ReconnectScheduler.Callback) {
    /** Retry callback of the reading services. */
    interface Callback : ReconnectScheduler.Callback {
        fun onRetry()
        override fun onReconnect() = onRetry()
    }

    val attempts = AtomicInteger(0)
    var timer: Timer? = null
    var delayMillis = 15000L
    private val initialDelayMillis = delayMillis
    var period = 15000L

    fun canReconnect(): Boolean = attempts.get() < maxRetries

    fun shouldRetry(): Boolean = canReconnect()

    fun reset() {
        attempts.set(0)
        delayMillis = initialDelayMillis
    }

    /** Calls back at once with skipDelay, else after the delay; force retries past maxRetries. */
    fun reconnect(force: Boolean = false, skipDelay: Boolean = false) {
        if (!force && !canReconnect()) return
        if (skipDelay) {
            attempts.incrementAndGet()
            callback.onReconnect()
        } else {
            ReconnectScheduler.schedule(this, 2)
        }
    }

    fun delayedReconnect(factor: Int) = ReconnectScheduler.schedule(this, factor)

    /** Starts again from no attempts, calling back every period ms until cancelled. */
    fun restart() {
        timer?.cancel()
        reset()
        timer = Timer().apply {
            schedule(object : TimerTask() {
                override fun run() = callback.onReconnect()
            }, period, period)
        }
    }
}

/** The reading services name the policy so. */
typealias ReconnectPolicyImpl = ReconnectPolicy
