package app.events

import androidx.lifecycle.MutableLiveData
import app.event.Event

/** Sends one-shot events through live data. */
object EventHelpers {
    @JvmStatic
    fun send(liveData: MutableLiveData<Event<Boolean>>) {
        liveData.value = Event(true)
    }
}
