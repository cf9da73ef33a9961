/*
 * Runs the geo-message TCP server by starting and binding an Android service and forwarding the
 * latest parsed geo message from the shared cache to it. startServer records the port and binds,
 * and onServiceConnected starts the service with an event listener, posting Connecting and
 * retrying once on port 0. On connection the settings are saved as enabled, Connected is posted
 * and latestGeoInfoLive is observed; each non-null value launches a SendGeoInfoJob. stopServer
 * stops and unbinds the service, optionally saving the settings as disabled.
 */
package app.tcp.settings

import android.content.ComponentName
import android.content.Context
import android.content.Context.BIND_AUTO_CREATE
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.util.Log
import androidx.lifecycle.Observer
import androidx.lifecycle.MutableLiveData
import app.data.DataMessagesCache
import com.belredor.eostoolspro.parser.GeoInfo
import com.belredor.eostoolspro.service.settings.tcpserver.TcpCommunicationServiceImpl
import com.belredor.model.tcpserver.TcpServerSettingsConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.io.Closeable
import kotlin.coroutines.CoroutineContext

class TcpServerImpl(private val context: Context,
                    private val repository: TcpServerSettingsRepository,
                    internal val dataMessageCache: DataMessagesCache
) : TcpServerControl, CoroutineScope, Closeable {

    private var job = Job()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default + job
    override val state = MutableLiveData<ConnectionState>()
    private val serviceConnection = TcpServiceConnection()
    /**
     * Non-null only between a successful bind and stopServer; SendGeoInfoJob reads it.
     */
    internal var service: TcpServerController? = null
    private var port: Int = 0

    init {
        state.postValue(ConnectionState.Disconnected)
    }

    @Volatile private var listenerJob: Job? = null
    /**
     * A null value is ignored. Otherwise any previous send job is cancelled: if it has not started
     * it never runs, but a send already under way finishes.
     */
    private var settingsObserver = Observer<GeoInfo?> { info ->
        if (service == null || info == null) return@Observer
        listenerJob?.cancel()
        listenerJob = launchSendTcp(info)
    }

    private fun launchSendTcp(info: GeoInfo) = launch { SendGeoInfoJob(this@TcpServerImpl, info)() }

    override fun stopServer(customStopPort: Boolean) {
        Log.d("TcpServerImpl", "disable customInitiation: $customStopPort service: $service")
        // Returning early when no service is bound makes extra calls, such as from close, do
        // nothing.
        if (service == null) return

        if (customStopPort) {
            // Passing true turns the stored enable flag off, so the server is not treated as
            // enabled later; false leaves it untouched.
            val settings = repository.get().copy(enable = false)
            repository.persistSettings(settings)
        }

        service?.let {
            it.stop()
            try {
                // Unbind failures are printed and ignored so that service is always reset below.
                context.unbindService(serviceConnection)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            service = null
        }

        // Only a Connected state is switched to Disconnected; Connecting is left as it is.
        if (state.value is ConnectionState.Connected) {
            state.postValue(ConnectionState.Disconnected)
        }
    }

    override fun close() {
        stopServer(false)
    }

    override fun startServer(port: Int) {
        Log.d("TcpServerImpl", "enable port: $port")
        this.port = port
        val intent = Intent(context, TcpCommunicationServiceImpl::class.java)
        // Starting before binding keeps the service alive independently of the binding; the server
        // itself starts in onServiceConnected.
        context.startService(intent)
        context.bindService(intent, serviceConnection, BIND_AUTO_CREATE)
    }

    override fun getSettings(): TcpServerSettingsConfig {
        return repository.get()
    }

    private inner class TcpServiceConnection : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            // A binder of any other type leaves service null, so the start calls below do nothing.
            service = (binder as? TcpCommunicationServiceImpl.LocalBinder)?.service
            val listener = TcpServerEventListener()
            // -1 or lower falls back to the stored port, for example -1 with stored 2000 becomes
            // 2000.
            port = if (port <= -1) repository.get().port else port
            state.postValue(ConnectionState.Connecting(port))
            try {
                service?.start(port, listener)
            } catch (e: Exception) {
                // Retry on port 0 when the requested port can't be used
                try {
                    port = 0
                    service?.start(port, listener)
                } catch (e1: Exception) {
                    // Posted here because stopServer only clears a Connected state, and the state
                    // is still Connecting.
                    state.postValue(ConnectionState.Disconnected)
                    e1.printStackTrace()
                    stopServer(true)
                }
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            state.postValue(ConnectionState.Disconnected)
        }
    }

    private inner class TcpServerEventListener : TcpServerListener {
        override fun onConnected(ipAddress: String, port: Int) {
            service?.let {
                // Saves the address and port the service reports, together with enable = true.
                repository.persistSettings(TcpServerSettingsConfig(enable = true, ipAddress, port))
                state.postValue(ConnectionState.Connected(ipAddress, port))
                // Runs on the main thread as observeForever requires; the observer gets the latest
                // cached geo message at once, if there is one.
                dataMessageCache.latestGeoInfoLive.observeForever(settingsObserver)
            }
        }

        override fun onDisconnected() {
            state.postValue(ConnectionState.Disconnected)
            // Forwarding stops here and resumes only after the next onConnected.
            dataMessageCache.latestGeoInfoLive.removeObserver(settingsObserver)
        }

        override fun onError(e: Exception) {
            // A removed task stops the server but keeps it enabled in settings; other errors also
            // disable it.
            if (e is TcpCommunicationServiceImpl.TaskRemovedException) {
                stopServer(false)
            } else {
                stopServer(true)
            }
        }
    }
}
