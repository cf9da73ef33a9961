package app.ui.indicator

import java.util.TimerTask

class BlinkTask(private val owner: BlinkController) : TimerTask() {
    /**
     * Each run flips the state, so one on-and-off cycle takes two timer periods.
     */
    override fun run() {
        // Runs on the timer thread, so the new state is posted
        owner.on = !owner.on
        owner.visible.postValue(owner.on)
    }
}
