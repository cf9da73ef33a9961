/*
 * Manages one differential correction connection: it starts and binds the service for the chosen
 * server type, receives that service's events through a ConnectionListener, and turns them into
 * LiveData states, timers and reconnect attempts. Per-type settings live in stateByType; they are
 * loaded from shared preferences when the manager is built and written back by saveState. A
 * connection runs from connectToServer through onServiceConnected, where the listener is
 * registered and the service started, and on to onConnected and onCorrectionStarted. Failures
 * return through onDisconnected, which either schedules a reconnect with the stored type and
 * bundle or publishes a Disconnected reason. stopDataReading tears everything down: it cancels the
 * reconnect, mount-point and network-check timers and then unbinds.
 */
package app.gnss

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import androidx.lifecycle.MutableLiveData
import app.core.ServiceRegistry
import app.data.DataMessagesCache
import app.differential.ntrip.NetworkReconnectState
import app.helpers.SingleLiveEvent
import app.settings.AppPreferences
import app.reconnect.ReconnectPolicy
import app.reconnect.ReconnectScheduler
import app.service.ReadingController
import com.belredor.eostoolspro.service.differential.ntipdip.NtripDipDifferentialConnectionService
import com.belredor.eostoolspro.service.differential.radio.RadioDifferentialConnectionService
import com.belredor.model.differential.DifferentialServerType
import com.belredor.model.differential.DifferentialServiceState
import com.belredor.model.differential.MountPoint
import com.google.gson.Gson
import differential.error.AuthorizationException
import differential.error.ConnectionLostException
import differential.error.ParseError
import differential.state.DifferentialState
import java.io.Closeable
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Timer

/**
 * Build this on the main thread, because init calls setValue and observeForever and LiveData
 * allows those only there.
 */
class DifferentialManager(
    context: Context,
    private val preferences: AppPreferences,
    private val connection: ReadingController,
    val dataMessagesCache: DataMessagesCache
) : Closeable {
    /**
     * Every start, bind and unbind of a connection service goes through this one context.
     */
    val appContext: Context = context

    private val _networkReconnectState = MutableLiveData<NetworkReconnectState>()
    /**
     * Both public names hand out the same LiveData object, so a post through either one reaches
     * the observers of both.
     */
    val networkReconnectState: MutableLiveData<NetworkReconnectState> = _networkReconnectState
    val networkReconnectStateMutable: MutableLiveData<NetworkReconnectState> = _networkReconnectState

    /**
     * onMountPointsReceived posts null here to clear a pending request once a list has arrived.
     */
    private val _mountpointsRequest = SingleLiveEvent<Boolean?>()
    val mountPointsRequest: SingleLiveEvent<Boolean?> = _mountpointsRequest

    /**
     * serviceState, serviceStateMutable, state and getServiceState all return this one LiveData;
     * publishConnectionState also posts each state to serviceStateEvent as a one-shot event.
     */
    private val serviceMutable = MutableLiveData<DifferentialServiceState>()
    private val _serviceStateSingleEvent = SingleLiveEvent<DifferentialServiceState>()
    val serviceState: MutableLiveData<DifferentialServiceState> = serviceMutable
    val serviceStateMutable: MutableLiveData<DifferentialServiceState> = serviceMutable
    val serviceStateEvent: SingleLiveEvent<DifferentialServiceState> = _serviceStateSingleEvent

    private val _serverType = MutableLiveData<DifferentialServerType>()
    val currentServerType: MutableLiveData<DifferentialServerType> = _serverType

    // state of every server type
    private val stateByType: MutableMap<DifferentialServerType, MutableLiveData<DifferentialState>>

    /**
     * Set to 1 by onConnected, and to the policy's attempt count when a service binds.
     */
    private val _reconnectCount = MutableLiveData<Int>()
    val reconnectCount: MutableLiveData<Int> = _reconnectCount

    /**
     * Set only in onServiceConnected and cleared by disconnectService or onServiceDisconnected;
     * while it is set, connectToServer returns early.
     */
    var service: GnssBaseService? = null
    /**
     * elapsedRealtime at the moment correction started; null means no correction is running, and
     * connectionStartTimeOrNow then falls back to the current time.
     */
    private var connectionStartTime: Long? = null
    val reconnectPolicy: ReconnectPolicy
    @JvmField
    var mountPointTimer: Timer? = null

    /**
     * cancelNetworkCheck cancels whatever Timer is held here, so a NetworkCheckTask stops along
     * with stopDataReading only if its Timer is stored in this field.
     */
    var networkCheckTimer: Timer? = null
    private val observer: DispatchingObserver
    private val serviceConnection: ServiceConnection
    /**
     * The last bundle and autoStart flag given to connectToServer; the reconnect callback and
     * NetworkCheckTask reuse them to connect again.
     */
    var connectionBundle: Bundle? = null
    var autoStart = false
    /**
     * Retry cap passed to ReconnectPolicy; reconnectLimit and maxRetries are copies of it, so all
     * three are 15.
     */
    private val maxReconnectRetries = 15
    val reconnectLimit = maxReconnectRetries
    val maxRetries = maxReconnectRetries
    var lastReceivedTime: Long = 0L

    init {
        val prefs = ServiceRegistry.getPreferences(preferences.context)
        _networkReconnectState.setValue(NetworkReconnectState.NotRequired)
        serviceMutable.setValue(DifferentialServiceState.Disconnected(StopReason.CANCELLED))
        // A stored name that is not a valid enum name makes valueOf throw
        // IllegalArgumentException, which the catch turns into null; such a name, or a missing
        // key, falls back to NTRIP.
        _serverType.setValue(prefs.getString(CURRENT_SERVER_TYPE_KEY, null)?.let {
            try {
                DifferentialServerType.valueOf(it)
            } catch (e: IllegalArgumentException) {
                null
            }
        } ?: DifferentialServerType.NTRIP)
        // NTRIP reads its JSON entry only when that key exists and otherwise builds the state from
        // the separate per-field keys; a null or unparseable entry gives a default
        // NtripDifferentialState. DIP and RADIO use only their JSON keys and fall back to defaults
        // in the same way.
        stateByType = mutableMapOf(
            DifferentialServerType.NTRIP to MutableLiveData<DifferentialState>(
                if (prefs.contains(CURRENT_NTRIP_STATE_KEY)) {
                    prefs.getString(CURRENT_NTRIP_STATE_KEY, null)?.let { s ->
                        try { Gson().fromJson(s, DifferentialState.NtripDifferentialState::class.java) } catch (e: Exception) {
                            e.printStackTrace(); null } }
                } else {
                    DifferentialState.NtripDifferentialState(
                        ip = prefs.getString("ntripcasterurladdress", null),
                        port = prefs.getString("ntripcasterurlport", null),
                        login = prefs.getString("ntripusername", null),
                        password = prefs.getString("ntrippassword", null),
                        mountpoint = prefs.getString("ntripcastermountpointname", null),
                        autoStart = prefs.getBoolean("ntripautostart", false),
                        httpsEnabled = prefs.getBoolean("ntriphttppsenabled", false),
                        listOfMountPoints = prefs.getStringSet("ntripcastermountpointlist", setOf())
                            ?.mapNotNull { s ->
                                try {
                                    // Each set entry holds one mount point as JSON; an entry that
                                    // fails to parse is logged and dropped, and the rest of the
                                    // list is still loaded.
                                    Gson().fromJson(s, MountPoint::class.java)
                                } catch (e: Exception) {
                                    e.printStackTrace(); null
                                }
                            } ?: emptyList()
                    )
                } ?: DifferentialState.NtripDifferentialState()
            ),
            DifferentialServerType.DIP to MutableLiveData<DifferentialState>(
                prefs.getString(CURRENT_DIP_STATE_KEY, null)?.let { s ->
                    try { Gson().fromJson(s, DifferentialState.DipDifferentialState::class.java) } catch (e: Exception) {
                        e.printStackTrace(); null } } ?: DifferentialState.DipDifferentialState()
            ),
            DifferentialServerType.RADIO to MutableLiveData<DifferentialState>(
                prefs.getString(CURRENT_RADIO_STATE_KEY, null)?.let { s ->
                    try { Gson().fromJson(s, DifferentialState.RadioDifferentialState::class.java) } catch (e: Exception) {
                        e.printStackTrace(); null } } ?: DifferentialState.RadioDifferentialState()
            )
        )

        // When the scheduled delay runs out, the policy reconnects with the last server type and
        // bundle; if either is null, no connection is attempted.
        reconnectPolicy = ReconnectPolicy(maxReconnectRetries, object : ReconnectScheduler.Callback {
            override fun onReconnect() {
                _serverType.getValue()?.let { serverType ->
                    connectionBundle?.let { bundle ->
                        connectToServer(serverType, bundle, autoStart)
                    }
                }
                service?.stop()
            }
        })

        // Events from the bound service arrive here; the LiveData updates use postValue, so these
        // callbacks can run off the main thread.
        val serviceListener: ConnectionListener = object : ConnectionListener {
            override fun onDataReceived(byteArray: ByteArray) {
                // Marks reading as active before the bytes are passed on to the reading
                // controller.
                connection.readingActive.postValue(true)
                connection.onDataReceived(byteArray)
            }

            override fun onConnected(differentialServerType: DifferentialServerType) {
                Log.d("DifferentialManager","connected $differentialServerType")
                publishConnectionState(DifferentialServiceState.Connecting)
                // A successful connection clears any pending reconnect timer and restarts the
                // policy: attempts are reset, the delay goes back to 15000 ms and the visible
                // count becomes 1.
                reconnectPolicy.timer?.cancel()
                reconnectPolicy.timer?.purge()
                reconnectPolicy.timer = null
                reconnectPolicy.reset()
                reconnectPolicy.delayMillis = 15000L
                _reconnectCount.postValue(1)
            }

            override fun onMountPointsReceived(parseMountPoints: List<MountPoint>) {
                Log.d("DifferentialManager","setMountPoints $parseMountPoints")
                // The list is stored into the NTRIP state through saveState, so it is persisted as
                // well as posted; the cast throws if a non-NTRIP state is stored under NTRIP.
                getServerStateLive(DifferentialServerType.NTRIP).getValue()?.let { state ->
                    saveState(
                        DifferentialServerType.NTRIP,
                        (state as DifferentialState.NtripDifferentialState).copy(
                            listOfMountPoints = parseMountPoints
                        )
                    )
                }

                // Cancelling here keeps MountPointCheckTask from stopping the reading once a list
                // has arrived.
                mountPointTimer?.cancel()
                mountPointTimer = null
                _mountpointsRequest.postValue(null)
            }

            override fun onCorrectionStarted() {
                Log.d("DifferentialManager","startNtripCorrectionProcess")
                // Start time used by connectionStartTimeOrNow, and so the chronometer base.
                connectionStartTime = SystemClock.elapsedRealtime()
                // The timer is replaced on the main looper, and any earlier one is cancelled first
                // so that only one check is pending.
                Handler(Looper.getMainLooper()).post {
                    // stop reading if no mount points arrive in time
                    mountPointTimer?.cancel()
                    mountPointTimer = Timer()
                    // After 10000 ms, that is 10 s, MountPointCheckTask stops the reading if the
                    // NTRIP list is still null.
                    mountPointTimer?.schedule(MountPointCheckTask(this@DifferentialManager), 10000)
                }
                publishConnectionState(DifferentialServiceState.Searching)
            }

            override fun onDisconnected(failedWithException: Exception?) {
                // Read before any disconnectService call, which nulls service, so it shows whether
                // the service was running when this event arrived.
                val isWorking =
                    service?.let { s -> s.isRunning() } == true
                Log.d("DifferentialManager","disconnected. isWorking: $isWorking. canReconnect: ${reconnectPolicy.canReconnect()}. failedWithException: $failedWithException")
                // A clean close of a running service is handled as a drop: unbind, publish Idle
                // and schedule a reconnect, without checking canReconnect.
                if (failedWithException == null && isWorking) {
                    disconnectService()
                    publishConnectionState(DifferentialServiceState.Idle)
                    ReconnectScheduler.schedule(reconnectPolicy, 2)
                }
                // Transient network errors reconnect while the policy allows it; host,
                // authorization and parse errors stop with a matching StopReason; anything else,
                // including null, reports Disconnected(OTHER) only if the service was running and
                // the current value is not already Disconnected.
                when (failedWithException) {
                    is ConnectionLostException,
                    is ConnectException,
                    is SocketTimeoutException -> {
                        // Unbinding first clears service, so that connectToServer, which returns
                        // early while service is set, can start a fresh service on retry.
                        disconnectService()
                        if (reconnectPolicy.canReconnect()) {
                            ReconnectScheduler.schedule(
                                reconnectPolicy,
                                2
                            )
                        }

                        publishConnectionState(DifferentialServiceState.Idle)
                    }

                    is UnknownHostException,
                    is AuthorizationException,
                    is ParseError -> {
                        disconnectService()
                        // For example, an AuthorizationException publishes
                        // Disconnected(UNAUTHORIZED), and no reconnect is scheduled.
                        publishConnectionState(
                            DifferentialServiceState.Disconnected(
                                when (failedWithException) {
                                    is UnknownHostException -> StopReason.UNKNOWN_HOST
                                    is AuthorizationException -> StopReason.UNAUTHORIZED
                                    is ParseError -> StopReason.PARSE_ERROR
                                    else -> StopReason.OTHER
                                }
                            )
                        )
                    }

                    else -> if (isWorking && serviceState.getValue() !is DifferentialServiceState.Disconnected) {
                        publishConnectionState(DifferentialServiceState.Disconnected(StopReason.OTHER))
                    }
                }
            }
        }

        observer = DispatchingObserver(0, this)
        // observeForever keeps the observer registered without a lifecycle owner, so it stays
        // active for the manager's whole life.
        dataMessagesCache.latestGeoInfoLive.observeForever(observer)

        serviceConnection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
                Log.d("DifferentialManager","--- onServiceConnected $name")
                // A binder that is not a GnssBaseService.LocalBinder leaves service null, so
                // nothing is registered or started.
                service = (binder as? GnssBaseService.LocalBinder)?.getService()
                _reconnectCount.postValue(reconnectPolicy.attempts.get())
                service?.let {
                    // The listener is registered before start so that events raised during start
                    // reach this manager.
                    it.registerCallback(serviceListener)
                    it.start()
                }
            }

            override fun onServiceDisconnected(name: ComponentName?) {
                Log.d("DifferentialManager","--- onServiceDisconnected $name")
                // This runs when the service goes away without an unbind; clearing service lets
                // connectToServer start a new one.
                service = null
                connectionStartTime = null
                Handler(Looper.getMainLooper()).post {
                }
            }
        }
    }

    /**
     * Synchronized because MountPointCheckTask calls it from a Timer thread; getOrPut adds a
     * default state of the matching subtype for a missing key.
     */
    @Synchronized
    fun getServerStateLive(serverType: DifferentialServerType): MutableLiveData<DifferentialState> {
        return stateByType.getOrPut(serverType) {
            MutableLiveData<DifferentialState>(
                when (serverType) {
                    DifferentialServerType.NTRIP -> DifferentialState.NtripDifferentialState()
                    DifferentialServerType.DIP -> DifferentialState.DipDifferentialState()
                    DifferentialServerType.RADIO -> DifferentialState.RadioDifferentialState()
                }
            )
        }
    }

    fun connectToServer(serverType: DifferentialServerType, bundle: Bundle, autoStart: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            Log.d("DifferentialManager","connectToServer type: $serverType $bundle")
        }
        // If a service is already bound, the call is ignored and the current connection and its
        // stored bundle are kept.
        service?.let {
            return
        } ?: run {
            publishConnectionState(DifferentialServiceState.Connected)
            this.autoStart = autoStart
            connectionBundle = bundle
            when (serverType) {
                // NTRIP and DIP go through the same service starter, which receives serverType to
                // tell them apart.
                DifferentialServerType.NTRIP -> {
                    NtripDipDifferentialConnectionService.ServiceStarter.start(
                        appContext,
                        serverType,
                        autoStart,
                        bundle,
                        serviceConnection
                    )
                }

                DifferentialServerType.DIP -> {
                    NtripDipDifferentialConnectionService.ServiceStarter.start(
                        appContext,
                        serverType,
                        autoStart,
                        bundle,
                        serviceConnection
                    )
                }

                DifferentialServerType.RADIO -> {
                    // Radio has no starter helper: the intent carries bundle and autoStart as
                    // extras, startService keeps the service running past an unbind, and
                    // bindService delivers the binder to serviceConnection.
                    val intent = Intent(appContext, RadioDifferentialConnectionService::class.java)
                    intent.putExtra("bundle", bundle)
                    intent.putExtra("autoStart", autoStart)
                    appContext.startService(intent)
                    appContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
                }
            }
        }
    }

    fun connectionStartTimeOrNow(): Long {
        // For example, with no correction running the result equals now, so a chronometer that
        // uses it as its base shows 0.
        return connectionStartTime ?: SystemClock.elapsedRealtime()
    }

    fun stopDataReading(reason: Int) {
        // With no bound service this does nothing at all, not even publish a state.
        service?.let {
            Log.d("DifferentialManager", "stopDataReading reason: $reason")
            // Order of steps: report the stop, let the service clean up, drop the pending
            // reconnect and mount-point timers so neither restarts the link, then unbind.
            publishConnectionState(DifferentialServiceState.Disconnected(reason))
            it.cleanup()
            val timer = reconnectPolicy.timer
            timer?.cancel()
            reconnectPolicy.timer?.purge()
            reconnectPolicy.timer = null
            reconnectPolicy.reset()
            reconnectPolicy.delayMillis = 15000L
            val timer2 = mountPointTimer
            timer2?.cancel()
            mountPointTimer = null
            cancelNetworkCheck()
            disconnectService()
        }
    }

    /**
     * Like getLastUpdate and elapsedBase, this returns the start time itself, not a duration.
     */
    fun getElapsedTime(): Long = connectionStartTimeOrNow()

    fun getLastUpdate(): Long = connectionStartTimeOrNow()

    /** Chronometer base of the running correction (elapsedRealtime when it started). */
    fun elapsedBase(): Long = connectionStartTimeOrNow()

    val state: MutableLiveData<DifferentialServiceState> get() = serviceMutable

    @JvmName("serviceStateLiveData")
    fun getServiceState(): MutableLiveData<DifferentialServiceState> = serviceMutable

    /**
     * Alias of stopDataReading.
     */
    fun stopDifferential(reason: Int) = stopDataReading(reason)

    /** Same as connectToServer. */
    fun connect(serverType: DifferentialServerType, bundle: Bundle, autoStart: Boolean) =
        connectToServer(serverType, bundle, autoStart)

    /** Stops a bound service; cancelled marks the stop as a normal one. */
    fun tryInternalStopService(cancelled: Boolean) =
        stopDataReading(if (cancelled) StopReason.CANCELLED else StopReason.UNKNOWN)

    /** Drops pending reconnects and starts the attempt count and delay again. */
    fun resetConnection() {
        // Leaves the bound service running and does not touch the mount-point or network-check
        // timers.
        reconnectPolicy.timer?.cancel()
        reconnectPolicy.timer = null
        reconnectPolicy.reset()
        reconnectPolicy.delayMillis = 15000L
    }

    /**
     * With no bound service, stopDataReading does nothing, so closing then only resets the network
     * reconnect state.
     */
    override fun close() {
        stopDataReading(StopReason.CANCELLED)
        _networkReconnectState.postValue(NetworkReconnectState.NotRequired)
    }

    private fun disconnectService() {
        try {
            // unbindService throws when this connection is not bound, for example after an earlier
            // disconnect; the catch means a repeated call only logs the failure.
            appContext.unbindService(serviceConnection)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // stopSelf ends the started part of the service, which unbinding alone would leave
        // running.
        service?.stopSelf()
        service = null
        connectionStartTime = null
        Handler(Looper.getMainLooper()).post {
        }
    }

    fun publishConnectionState(state: DifferentialServiceState) {
        // postValue lets any thread call this; observers see the value once the main thread runs,
        // and a second post made before then replaces the first in serviceState.
        serviceMutable.postValue(state)
        _serviceStateSingleEvent.postValue(state)
        Log.d("DifferentialManager", "publishConnectionState $state")
    }

    fun cancelNetworkCheck() {
        networkCheckTimer?.cancel()
        // purge removes the cancelled tasks from the timer's queue before the reference is
        // dropped.
        networkCheckTimer?.purge()
        networkCheckTimer = null
    }

    fun setServerType(type: DifferentialServerType) {
        // Stored under CURRENT_SERVER_TYPE_KEY so that init restores it; apply writes
        // asynchronously.
        ServiceRegistry.getPreferences(preferences.context).edit()
            .putString(CURRENT_SERVER_TYPE_KEY, type.name).apply()
        _serverType.postValue(type)
    }

    /**
     * state must be the subtype that matches type, or the cast throws ClassCastException;
     * preferences are written first and the in-memory LiveData is posted afterwards.
     */
    fun saveState(type: DifferentialServerType, state: DifferentialState) {
        when (type) {
            DifferentialServerType.NTRIP -> {
                (state as DifferentialState.NtripDifferentialState).let { s ->
                    if (ServiceRegistry.getPreferences(preferences.context)
                            .contains(CURRENT_NTRIP_STATE_KEY)
                    ) {
                        ServiceRegistry.getPreferences(preferences.context).edit()
                            .putString(CURRENT_NTRIP_STATE_KEY, Gson().toJson(s)).apply()
                    }
                    ServiceRegistry.getPreferences(preferences.context).edit()
                        .putString("ntripcasterurladdress", s.ip).apply()
                    ServiceRegistry.getPreferences(preferences.context).edit()
                        .putString("ntripcasterurlport", s.port).apply()
                    ServiceRegistry.getPreferences(preferences.context).edit()
                        .putString("ntripusername", s.login).apply()
                    ServiceRegistry.getPreferences(preferences.context).edit()
                        .putString("ntrippassword", s.password).apply()
                    ServiceRegistry.getPreferences(preferences.context).edit()
                        .putString("ntripcastermountpointname", s.mountpoint).apply()
                    ServiceRegistry.getPreferences(preferences.context).edit()
                        .putBoolean("ntripautostart", s.autoStart ?: false).apply()
                    ServiceRegistry.getPreferences(preferences.context).edit()
                        .putBoolean("ntriphttppsenabled", s.httpsEnabled ?: false).apply()

                    // Each mount point becomes one JSON string; toSet merges mount points that
                    // serialize to the same text.
                    val list = s.listOfMountPoints?.let { mountPoints ->
                        mountPoints.map { Gson().toJson(it) }
                    }?.toSet()
                    ServiceRegistry.getPreferences(preferences.context).edit()
                        .putStringSet("ntripcastermountpointlist", list).apply()
                }
            }

            DifferentialServerType.RADIO -> {
                (state as DifferentialState.RadioDifferentialState).let { s ->
                    ServiceRegistry.getPreferences(preferences.context).edit()
                        .putString(CURRENT_RADIO_STATE_KEY, Gson().toJson(s)).apply()
                }
            }

            DifferentialServerType.DIP -> {
                (state as DifferentialState.DipDifferentialState).let { s ->
                    ServiceRegistry.getPreferences(preferences.context).edit()
                        .putString(CURRENT_DIP_STATE_KEY, Gson().toJson(s)).apply()
                }
            }
        }
        // Posted after the preferences are written; observers get the new state on the main
        // thread.
        stateByType[type]?.postValue(state)
    }

    companion object {
        /**
         * Preference keys for the saved server type and the JSON state of each server type.
         */
        private const val CURRENT_SERVER_TYPE_KEY = "differential_current_server_type"
        private const val CURRENT_NTRIP_STATE_KEY = "differential_current_ntrip_state"
        private const val CURRENT_DIP_STATE_KEY = "differential_current_dip_state"
        private const val CURRENT_RADIO_STATE_KEY = "differential_current_radio_state"

        /**
         * Entry point for callers that hold only a manager reference.
         */
        fun resetConnection(manager: DifferentialManager) = manager.resetConnection()
    }
}
