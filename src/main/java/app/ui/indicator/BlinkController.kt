/*
 * Holds blink state: visibility LiveData, the current on flag and the Timer. stop cancels the
 * timer and removes its queued tasks.
 */
package app.ui.indicator

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import java.util.Timer

class BlinkController(visible: MediatorLiveData<Boolean?>) {
    val visible: MutableLiveData<Boolean?> = visible
    var on = false
    var timer: Timer? = null
    fun stop() {
        timer?.cancel()
        timer?.purge()
        timer = null
    }
}
