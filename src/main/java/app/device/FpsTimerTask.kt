/*
 * Each run logs the frame count divided by ten and atomically resets the count to zero.
 */
package app.device

import android.util.Log
import java.util.TimerTask

class FpsTimerTask(val counter: FpsCounter) : TimerTask() {

    override fun run() {
        val intValue: Int = counter.frameCount.getAndSet(0)
        val fps = intValue.toDouble() / 10
        Log.d("FpsCounter", "Fps: $fps")
    }
}
