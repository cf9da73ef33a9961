package app.rawdata

import androidx.lifecycle.MutableLiveData
import app.event.Event
import app.nmea2.DataFormat
import app.service.ReadingController
import com.belredor.model.ReadingState

/** Raw (binary) data output of the reader for the raw TCP server. */
class RawDataManager(val reader: ReadingController) {
    val commandsSentResult = MutableLiveData<Event<Boolean>>()
    val commandsSentEvent: MutableLiveData<Event<Boolean>> = commandsSentResult
    /** The raw-data outputs last switched on. */
    val channels = ArrayList<RawDataChannel>()
    private var active = false

    fun setActive(active: Boolean) {
        this.active = active
    }

    /** Switches an active reader back to NMEA. */
    fun stop() {
        if (active) {
            reader.publishState(ReadingState(DataFormat.NMEA))
            active = false
        }
    }
}
