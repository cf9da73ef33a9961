/*
 * Simulates an NTRIP or DIP correction connection without opening a socket: it reads the server
 * type and connection bundle from the start intent, picks a channel object and reports connection
 * events to one registered listener. onStartCommand must run before start, because start reads
 * only what onStartCommand stored, and registerCallback must come first or the events reach no
 * one. A successful start marks the service running and reports onConnected, while cleanup clears
 * that flag, closes the channel and reports a disconnect. stop only re-announces the connection on
 * an IO coroutine, and GGA messages are logged, not sent.
 */
package com.belredor.eostoolspro.service.differential.ntipdip

import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.util.Log
import com.belredor.model.differential.DifferentialServerType
import app.gnss.ConnectionListener
import app.gnss.GnssBaseService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ntrip.NtripChannel
import ntrip.NtripResponseParser
import ntrip.SimpleNtripChannel
import ntrip.TestNtripListener
import org.koin.core.component.KoinComponent
import kotlin.coroutines.CoroutineContext
import kotlin.random.Random

class TestNtripDipDifferentialConnectionService : GnssBaseService(), CoroutineScope, KoinComponent {

    /**
     * Coroutines launched here run on the IO dispatcher under job, so cancelling job in onDestroy
     * also cancels a pending reconnect.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + job

    private var job: Job = Job()
    /**
     * Assigned only when start succeeds; because it is lateinit, calling cleanup before a
     * successful start throws UninitializedPropertyAccessException.
     */
    private lateinit var serviceRoutine: NtripChannel
    private var host = ""
    private var port = ""

    @Volatile
    private var dataReading = false
    private var serverTypeExtra: String? = null
    private var extras: Bundle? = null
    private lateinit var differentialServerType: DifferentialServerType
    @Volatile internal var listener: ConnectionListener? = null

    /**
     * Backed by dataReading, which is true only between a successful start and the next cleanup or
     * onDestroy.
     */
    override fun isRunning(): Boolean = dataReading

    override fun onBind(intent: Intent?): IBinder {
        Log.d(TAG, "onBind $intent")
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        Log.d(TAG, "onCreate")
    }

    override fun onDestroy() {
        dataReading = false
        job.cancel()
        Log.d(TAG, "onDestroy")
        super.onDestroy()
    }

    override fun unbindService(conn: ServiceConnection) {
        super.unbindService(conn)
        Log.d(TAG, "unbindService $conn")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.d(TAG, "onStartCommand data: ${intent?.extras}")
        // With START_STICKY the system may restart the service with a null intent, which leaves
        // both fields null so that start reports a disconnect.
        serverTypeExtra = intent?.getStringExtra("serverType")
        extras = intent?.getBundleExtra("bundle")
        return START_STICKY
    }

    override fun registerCallback(connectionListener: ConnectionListener) {
        listener = connectionListener
    }

    override fun start() {
        var success = false
        if (serverTypeExtra == null || extras == null) {
            Log.e(TAG, "Service was started but extra is empty")
        } else {
            // An unknown name makes valueOf throw, the catch turns that into null, and the !!
            // assertion then throws NullPointerException, so only valid enum names get past this
            // line.
            differentialServerType = (try {
                DifferentialServerType.valueOf(serverTypeExtra!!)
            } catch (e: IllegalArgumentException) {
                null
            })!!
            // For example, serverType "DIP" with ipAddress and port set stores both as strings and
            // sets success; RADIO falls to the else branch and leaves success false.
            when (differentialServerType) {
                DifferentialServerType.NTRIP -> {
                    success = true
                    host = extras?.getString("ipAddress", "") ?: ""
                    port = extras?.getString("port", "") ?: ""
                    // Login and password are read but not used by the test service
                    extras?.getString("login", "") ?: ""
                    extras?.getString("password", "") ?: ""
                }
                DifferentialServerType.DIP -> {
                    success = true
                    host = extras?.getString("ipAddress", "") ?: ""
                    port = extras?.getString("port", "") ?: ""
                }
                else -> {
                    Log.e(TAG, "Failed to start $differentialServerType service. ")
                }
            }
        }
        // Reached for missing extras or a RADIO type; the listener gets a disconnect carrying a
        // plain Exception and the service stays not running.
        if (!success) {
            Log.e(TAG, "Close. Extra data is not valid")
            listener?.onDisconnected(Exception())
            return
        }

        // NTRIP gets a response parser and DIP a simple channel, each wrapping a TestNtripListener
        // bound to this service; the else branch cannot be reached after the success check above.
        serviceRoutine = when (differentialServerType) {
            DifferentialServerType.NTRIP -> NtripResponseParser(TestNtripListener(this))
            DifferentialServerType.DIP -> SimpleNtripChannel(TestNtripListener(this))
            else -> throw NoWhenBranchMatchedException()
        }

        when (differentialServerType) {
            DifferentialServerType.NTRIP -> {
                Random.nextInt()
            }
            DifferentialServerType.DIP -> {
                Random.nextInt()
            }
            else -> {
            }
        }
        dataReading = true
        listener?.onConnected(differentialServerType)
    }

    /**
     * Passes null as the error to onDisconnected, unlike the failed-start path in start, which
     * passes an Exception.
     */
    override fun cleanup() {
        synchronized(this) {
            Log.i(TAG, "Stop data reading")
            dataReading = false
            synchronized(this) {
                Log.i(TAG, "Close socket.")
            }
            serviceRoutine.close()
            listener?.onDisconnected(null)
        }
    }

    override fun stop() {
        reconnect()
    }

    override fun showMessage(message: String) {
        sendGGA(message)
    }

    private fun sendGGA(ggaMessage: String) {
        Log.d(TAG, "sendGGA $ggaMessage")
    }

    /**
     * Makes no network call: when host and port are both non-blank it re-reports onConnected for
     * the current type, and otherwise it only logs.
     */
    private fun reconnect() = launch(Dispatchers.IO) {
        Log.d(TAG, "Reconnect")
        if (host.isBlank() || port.isBlank()) {
            Log.e(TAG, "Reconnect failed. No host and port.")
        } else {
            listener?.onConnected(differentialServerType)
        }
    }

    companion object {
        const val defaultId = 0
        private const val TAG = "TestNtripService"
    }
}
