/*
 * Adapts the ConnectionState streams of the text and binary TCP servers into TcpServerState
 * LiveData that the state handlers observe. applyPort configures raw data output and then starts
 * the binary server. It resets the channel list, sends each channel's command, posts a success or
 * failure Event, publishes a RAW_DATA reading state and marks the manager active. Only after all
 * of that does it start the server on the parsed port.
 */
package app.tcpserver

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.event.Event
import app.featureflags.RemoteConfigSource
import app.rawdata.RawDataChannels
import app.rawdata.RawDataManager
import app.service.ReadingController
import app.tcp.settings.ConnectionState
import app.tcp.settings.RawTcpServerControl
import app.tcp.settings.TcpServerControl

import app.nmea2.DataFormat

import com.belredor.model.ReadingState

import java.io.IOException

class TcpServersViewModel(
    val rawDataManager: RawDataManager,
    val tcpServer: TcpServerControl,
    val tcpServerBinary: RawTcpServerControl,
    val featureManager: RemoteConfigSource
) : ViewModel() {
    val sendingResult: MutableLiveData<Event<Boolean>> = rawDataManager.commandsSentEvent

    val tcpServerState = MediatorLiveData<app.tcpserver.TcpServerState?>()

    val tcpServerBinaryState = MediatorLiveData<app.tcpserver.TcpServerState?>()

    init {
        // The mediator follows the source only while it has active observers. postValue delivers
        // later on the main thread, and several posts before delivery collapse to the last one.
        tcpServerBinaryState.addSource(tcpServerBinary.state) { state ->
            val newState: app.tcpserver.TcpServerState? = when (state) {
                is ConnectionState.Connected -> app.tcpserver.TcpServerState.Connected(state.ipAddress, state.port)
                is ConnectionState.Connecting -> app.tcpserver.TcpServerState.Connecting(state.port)
                // Disconnected is matched as an object with no port, so the port comes from the
                // current settings. Any other ConnectionState maps to null, which the handlers
                // ignore.
                ConnectionState.Disconnected -> app.tcpserver.TcpServerState.Disconnected(tcpServerBinary.getSettings().port)
                else -> null
            }
            tcpServerBinaryState.postValue(newState)
        }
        tcpServerState.addSource(tcpServer.state) { state ->
            val newState: app.tcpserver.TcpServerState? = when (state) {
                is ConnectionState.Connected -> app.tcpserver.TcpServerState.Connected(state.ipAddress, state.port)
                is ConnectionState.Connecting -> app.tcpserver.TcpServerState.Connecting(state.port)
                ConnectionState.Disconnected -> app.tcpserver.TcpServerState.Disconnected(tcpServer.getSettings().port)
                else -> null
            }
            tcpServerState.postValue(newState)
        }
    }

    fun applyPort(tcpServerPort: String) {
        // Rebuilt from scratch each call, and the contains check keeps a channel listed twice in
        // RawDataChannels.all from being added twice.
        rawDataManager.channels.clear()
        for (dataChannel in RawDataChannels.all) {
            if (!rawDataManager.channels.contains(dataChannel)) {
                rawDataManager.channels.add(dataChannel)
            }
        }
        // An IOException stops the loop, so commands already sent stay sent and false is posted.
        try {
            for (ch in rawDataManager.channels) {
                rawDataManager.reader.sendCommand2(ch.command)
            }
            val sendResult = Event(true)
            rawDataManager.commandsSentResult.postValue(sendResult)
        } catch (e: IOException) {
            e.printStackTrace()
            val sendResult = Event(false)
            rawDataManager.commandsSentResult.postValue(sendResult)
        }
        // The reading state is published and the manager activated whatever the send result was.
        val readingState = ReadingState(DataFormat.RAW_DATA)
        rawDataManager.reader.publishState(readingState)
        rawDataManager.setActive(true)
        // "8080" gives 8080, while "", "80a" or a value beyond Int range gives -1, which is passed
        // to startServer unchanged.
        val port = try {
            tcpServerPort.toInt()
        } catch (e: Exception) {
            -1
        }
        tcpServerBinary.startServer(port)
    }
}
