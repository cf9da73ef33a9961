package app.reconnect

import java.util.Timer
import java.util.TimerTask

/** Runs a policy's callback once after its delay, counting the attempt. */
object ReconnectScheduler {
    interface Callback {
        fun onReconnect()
    }

    /** Replaces the pending timer; each later delay is the current one times factor. */
    fun schedule(policy: ReconnectPolicy, factor: Int) {
        policy.timer?.cancel()
        val delay = policy.delayMillis
        policy.delayMillis = delay * factor
        policy.attempts.incrementAndGet()
        policy.timer = Timer().apply {
            schedule(object : TimerTask() {
                override fun run() = policy.callback.onReconnect()
            }, delay)
        }
    }
}
