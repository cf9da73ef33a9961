/*
 * Flashes an RX or TX indicator by marking a TextView selected and unselecting it 200 ms later on
 * the main looper.
 */
package app.ui.indicator

import android.os.Handler
import android.os.Looper
import android.widget.TextView
import java.util.concurrent.ConcurrentHashMap

class SelectionFlasher() {
    private val handler = Handler(Looper.getMainLooper())
    private val activeStates = ConcurrentHashMap<Direction, Boolean>()

    enum class Direction { RX, TX }

    fun flash(direction: Direction, view: TextView) {
        if (activeStates[direction] == true) return
        activeStates[direction] = true

        view.isSelected = true
        handler.postDelayed({ view.isSelected = false }, 200)
        // The direction stays busy for 50 ms after the view clears, so a call within 250 ms of the
        // previous flash is ignored.
        handler.postDelayed({ activeStates[direction] = false }, 250)
    }
}
