/*
 * Keeps an atomic frame count shared with FpsTimerTask, plus an optional timer.
 */
package app.device

import java.util.Timer
import java.util.concurrent.atomic.AtomicInteger

class FpsCounter {

    val frameCount: AtomicInteger = AtomicInteger(0)
    var timer: Timer? = null
}
