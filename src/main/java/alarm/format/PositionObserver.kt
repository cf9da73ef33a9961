package alarm.format

import androidx.lifecycle.Observer
import com.belredor.eostoolspro.parser.Position
import com.belredor.eostoolspro.service.alarm.NotificationService

/** Passes each new position to the service's alarm checks. */
class PositionObserver(private val service: NotificationService) : Observer<Position> {
    override fun onChanged(value: Position) {
        service.onPosition(value)
    }
}
