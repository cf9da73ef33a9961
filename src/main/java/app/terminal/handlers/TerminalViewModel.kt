/*
 * Holds the terminal screen's state as LiveData. streamState drives status, and it also gates
 * geoInfo, which passes cache messages through only while streaming. createCommand stores the
 * command in CommandStore, which keeps a JSON list under one preference key. It then sends the
 * command through readingController and reloads commandHistory from the store, with the busy flag
 * raised around these steps. start must be called before any message reaches geoInfo, because the
 * stream begins STOPPED.
 */
package app.terminal.handlers

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import app.alarm.AlarmRepository
import app.core.ServiceRegistry
import app.data.DataMessagesCache
import app.event.Event
import app.rating.RequestState
import app.service.ReadingController
import com.belredor.eostoolspro.parser.GeoInfo
import com.belredor.eostoolspro.ui.terminal.Command
import com.google.gson.Gson

/**
 * Terminal screen: sends typed commands to the receiver, keeps the last five of them, and shows
 * the received messages while streaming.
 */
class TerminalViewModel(
    preferences: AlarmRepository,
    val requestState: RequestState,
    val readingController: ReadingController,
    dataMessagesCache: DataMessagesCache,
    application: Application
) : AndroidViewModel(application) {

    enum class Status { RUNNING, STOPPED }

    enum class StreamState { STREAMING, STOPPED }

    /** Busy flag of the send action, as one-shot events. */
    class SendState {
        /**
         * Starts at false so an observer sees the idle state before any send.
         */
        val busy = MutableLiveData<Event<Boolean>>(Event(false))
    }

    /** The last [MAX_COMMANDS] commands, kept in the app preferences. */
    class CommandStore(private val preferences: AlarmRepository) {
        fun getCommands(): List<Command> {
            val json = ServiceRegistry.getPreferences(preferences.context).getString(KEY_COMMANDS, null)
                ?: return emptyList()
            return Gson().fromJson(json, Array<Command>::class.java)?.toList() ?: emptyList()
        }

        fun add(command: Command) {
            // The new command goes last and takeLast drops the oldest: with five stored, adding a
            // sixth keeps entries two to six. Repeated texts are stored again, not merged.
            val commands = (getCommands() + command).takeLast(MAX_COMMANDS)
            ServiceRegistry.getPreferences(preferences.context).edit()
                .putString(KEY_COMMANDS, Gson().toJson(commands)).apply()
        }
    }

    val sendState = SendState()
    val commandStore = CommandStore(preferences)
    val commandHistory = MutableLiveData<List<Command>>()
    val commandHistoryVisible = MutableLiveData<Boolean>()
    val streamState = MutableLiveData(StreamState.STOPPED)
    val timerInProgress = MutableLiveData(false)

    private val mutableStatus = MediatorLiveData<Status>().apply {
        // Any stream value other than STREAMING, including the initial STOPPED, maps to STOPPED.
        addSource(streamState) { value = if (it == StreamState.STREAMING) Status.RUNNING else Status.STOPPED }
    }
    val status: LiveData<Status> = mutableStatus

    /** Each message received while streaming. */
    val geoInfo: LiveData<GeoInfo?> = MediatorLiveData<GeoInfo?>().apply {
        addSource(dataMessagesCache.latestGeoInfoLive) {
            // Messages that arrive while not streaming are dropped, not buffered, so geoInfo keeps
            // its last shown value.
            if (streamState.value == StreamState.STREAMING) value = it
        }
    }

    fun start() {
        streamState.value = StreamState.STREAMING
    }

    /** Sends [text] to the receiver and adds it to the command history; blank text is ignored. */
    fun createCommand(text: String) {
        if (text.isBlank()) return
        sendState.busy.value = Event(true)
        // The command is stored before it is sent, stamped with the current time in milliseconds.
        commandStore.add(Command(System.currentTimeMillis(), text))
        readingController.sendCommand2(text)
        // Read back from the store so the list shows the capped history, with the new command
        // last.
        commandHistory.value = commandStore.getCommands()
        sendState.busy.value = Event(false)
    }

    companion object {
        const val MAX_COMMANDS = 5
        private const val KEY_COMMANDS = "terminal_commands"
    }
}
