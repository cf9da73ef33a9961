package app.rating

import androidx.lifecycle.MutableLiveData
import app.event.Event

class RequestState {
    var requested = false
    /**
     * Both codes start at -1 until a value is assigned.
     */
    var lastRequestCode: Int = -1
    var lastResultCode: Int = -1
    val events = MutableLiveData<Event<Boolean>>()

    /** True while the soft keyboard is shown. */
    val stateLiveData = MutableLiveData<Boolean>()
}
