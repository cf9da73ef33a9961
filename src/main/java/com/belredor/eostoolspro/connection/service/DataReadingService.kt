/*
 * Runs a generic Android service that creates a device reading worker and fans its output out to
 * registered handlers. The worker class is the second type argument of the concrete subclass, and
 * it is created by reflection. Worker callbacks push raw bytes and text messages into two bounded
 * channels. Two coroutines started in onStartCommand drain those channels, parsing text into geo
 * info and passing data to every entry in processors. Connection states go to the listener a bound
 * client sets through the binder, and a reconnect policy recreates the worker after errors.
 * onDestroy closes both channels and cancels the coroutine scope.
 */
package com.belredor.eostoolspro.connection.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.os.Parcelable
import android.util.Log
import androidx.annotation.Keep
import app.service.ReadingController.ReadingServiceConnection.ServiceBindingCallback
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.parser.GeoInfo
import com.belredor.model.ReadingState
import ntrip.ConnectionState
import app.device.DeviceConnection
import app.device.DeviceReaderThread
import app.device.FpsCounter
import app.device.FpsTimerTask
import app.device.NotificationHelper
import app.device.ServiceBinder
import errors.ReadingException
import app.gnss.model.GeoInfoProvider
import app.helpers.AppUtils
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.util.Timer
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.parser.GpggaGeoInfo
import app.parser2.GeoDataHandler
import app.reconnect.ReconnectPolicy
import app.reconnect.ReconnectPolicyImpl

/**
 * THREAD must be given by a direct subclass as a concrete class with an accessible no-arg
 * constructor, because getEntityType reads it from the superclass and newInstance builds it.
 */
@Keep
open class DataReadingService<DEVICE: Parcelable, THREAD: DataReadingCoroutine<DEVICE>> :
    Service(), KoinComponent, CoroutineScope {
    private val parser: GeoInfoProvider by inject()
    /**
     * Replaced on every createNewThreadAndStartReading; while null, the command methods only log
     * and do nothing.
     */
    private var readingThread: DataReadingCoroutine<DEVICE>? = null
    /**
     * Copied from the last valid start intent and passed to every recreated worker, so reconnects
     * reuse it.
     */
    private var shouldWaitForData = false
    /**
     * Set by a bound client through setCallback and cleared in onDestroy; while null, every state
     * report is silently skipped.
     */
    private var threadStateListener: DeviceConnection? = null
    /**
     * A copy-on-write list lets the consumer coroutines iterate while handlers are added or
     * removed on other threads; each loop sees a snapshot.
     */
    private val processors: MutableList<GeoDataHandler> = CopyOnWriteArrayList()
    private var nmeaConsumerJob: Job? = null
    private var rawConsumerJob: Job? = null

    /**
     * A supervisor job keeps one failing child from cancelling its siblings; cancelling it in
     * onDestroy ends all coroutines launched here.
     */
    private var coroutineJob: CompletableJob = SupervisorJob()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + coroutineJob

    /**
     * With capacity 50, trySend fails only once 50 chunks are waiting.
     */
    val rawDataChannel: Channel<ByteArray> = Channel(50)
    /**
     * Messages may be null; processReadData reads null as an empty string.
     */
    val nmeaDataChannel: Channel<String?> = Channel(50)
    private val fpsContext: FpsCounter = FpsCounter()

    /**
     * Stays -1 until a valid start, so an invalid first start passes -1 to stopServiceWithId.
     */
    private var serviceId: Int = -1

    private val reconnectPolicy: ReconnectPolicy = ReconnectPolicyImpl(2, object: ReconnectPolicy.Callback {
        override fun onRetry() {
            // True only when a worker exists and reports that it is not stopped; then it is
            // replaced rather than given up on.
            if (readingThread != null && readingThread?.isStopped()?.not() == true) {
                createNewThreadAndStartReading()
                return
            }
            // Reports Stopped(true), the same state onError sends when the worker has already
            // stopped.
            threadStateListener?.setListener(ConnectionState.Stopped(true))
            threadStateListener?.start()
        }

    })

    /**
     * Stops and drops the old worker first, so at most one worker started here keeps feeding the
     * channels.
     */
    private fun createNewThreadAndStartReading() {
        Log.d(TAG, "createNewThreadAndStartReading. $deviceName $deviceId")
        readingThread?.stopDataReading()
        readingThread = null
        val entityType = getEntityType()
        if (entityType == null) {
            // An unresolved worker type reports Stopped(false), the same state sent when retries
            // run out.
            threadStateListener?.setListener(ConnectionState.Stopped(false))
            threadStateListener?.start()
            return
        }
        readingThread = entityType.newInstance()
        Log.d(TAG, "createNewThreadAndStartReading. $readingThread")
        // device is lateinit and set in onStartCommand before this method first runs.
        readingThread?.initialize(device, shouldWaitForData, object :
            DeviceReaderThread.DataListener {
            override fun onData(contentToRead: ByteArray) {
                // Data goes straight into the channel while it has room. Otherwise it is dropped
                // whenever the previous send is still suspended. The
                // channel holds 50 items, so a send only suspends, and data is only dropped, once
                // the consumer falls 50 items behind. onData and onMessage share this job, so a
                // backlog on one channel also drops data for the other when that channel is full.
                if (rawDataChannel.trySend(contentToRead).isSuccess) {
                    // queued without suspending
                } else if (this@DataReadingService::job.isInitialized && job.isActive) {
                    // process already enabled..
                    Log.e(TAG, "Data is available, but we ignore it. Old data is not yet processed. Cache: $nmeaDataChannel. Job: $job")
                } else {
                    // The launched send suspends until a consumer frees a slot, and job keeps it
                    // so later overflow can see it.
                    job = launch(Dispatchers.IO) {
                        try {
                            rawDataChannel.send(contentToRead)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Log.e(TAG, "todo. how to handle closed channel?")
                        }
                    }
                }
            }

            // Same three-way handling as onData, applied to the text channel and sharing the same
            // job.
            override fun onMessage(message: String?) {
                if (nmeaDataChannel.trySend(message).isSuccess) {
                    // queued without suspending
                } else if (this@DataReadingService::job.isInitialized && job.isActive) {
                    // process already enabled..
                    Log.e(TAG, "Data is available, but we ignore it. Old data is not yet processed. Cache: $nmeaDataChannel. Job: $job")
                } else {
                    job = launch(Dispatchers.IO) {
                        try {
                            nmeaDataChannel.send(message)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Log.e(TAG, "todo. how to handle closed channel?")
                        }
                    }
                }
            }

            override fun onConnected() {
                Log.d(TAG, "onConnected")
                threadStateListener?.setListener(ConnectionState.OffsetMeasurementValue(deviceId, deviceName, this@DataReadingService))
                // Resetting after a successful connect gives the next failure a full set of
                // retries.
                reconnectPolicy.reset()
            }

            // Example: the worker is alive, a retry is allowed, and e is a ReadingException, so
            // reconnect(force = false, skipDelay = false) runs; a null or other exception uses
            // delayedReconnect(1) instead; a stopped worker gets no retry.
            override fun onError(e: Exception?) {
                if (e != null) {
                    Log.e(TAG, "onDisconnected. Exception: $e")
                }
                Log.e(
                    TAG,
                    "onDisconnected called. $readingThread readingThread.isStopped ${readingThread?.isStopped()}"
                )
                if (readingThread != null && readingThread?.isStopped()?.not() == true) {
                    if (reconnectPolicy.shouldRetry()) {
                        threadStateListener?.setListener(ConnectionState.Reconnecting(deviceId))
                        if (e is ReadingException) {
                            reconnectPolicy.reconnect(force = false, skipDelay = false)
                        } else {
                            reconnectPolicy.delayedReconnect(1)
                        }
                    } else {
                        // The policy refused another retry, so the connection is reported as
                        // Stopped(false).
                        Log.e(TAG, "Connection is dead. do Something. serviceId $serviceId")
                        threadStateListener?.setListener(ConnectionState.Stopped(false))
                        threadStateListener?.start()
                    }
                } else {
                    threadStateListener?.setListener(ConnectionState.Stopped(true))
                    threadStateListener?.start()
                }
            }
        })
        // Started only after initialize, so the listener is in place before any callback can fire.
        readingThread?.start()
    }

    // Resolves the THREAD type argument declared by the concrete subclass.
    private fun getEntityType(): Class<THREAD>? {
        // genericSuperclass is only the direct superclass; a raw or deeper subclass gives no
        // usable type arguments.
        val java = javaClass.genericSuperclass as? ParameterizedType
        // Index 1 is THREAD; a parameterized argument is not a Class, so the safe cast yields
        // null.
        val entityType = java?.actualTypeArguments?.get(1) as? Class<THREAD>
        return if (entityType == null) {
            Log.e(TAG, "Can not cast entity type. " + (java?.actualTypeArguments?.get(1) ?: "null"))
            null
        } else {
            entityType
        }
    }

    /**
     * For each parsed geo info, every handler gets it in turn; GpggaGeoInfo also sends its details
     * as bytes to parseData first.
     */
    private suspend fun processReadData(readData: String?) {
        parser.queryGeoInfo(readData.orEmpty()).forEach { geoInfo: GeoInfo ->
            processors.forEach { processor ->
                if (geoInfo is GpggaGeoInfo) {
                    processor.parseData(geoInfo.details.toByteArray())
                }
                processor.processGeoInfo(geoInfo)
            }
        }
    }

    /**
     * Each raw chunk goes to parseData of every handler in list order.
     */
    private suspend fun processReadDataBinary(readData: ByteArray) {
        processors.forEach { processor ->
            processor.parseData(readData)
        }
    }

    fun sendCommand(command: String, shouldWaitResult: Boolean = false) {
        if (readingThread == null) {
            Log.e(TAG, "Reading thread is dead. Ignore to send command.")
        } else {
            readingThread?.sendCommand(command, shouldWaitResult)
        }
    }

    /**
     * Locking makes the contains check and add one step, so concurrent adds of one handler leave
     * one entry.
     */
    fun addProcessors(processor: GeoDataHandler) {
        synchronized(processors) {
            if (!processors.contains(processor)) {
                Log.i(TAG, "Add new processor: $processor")
                processors.add(processor)
            }
        }
    }

    fun removeProcessors(processor: GeoDataHandler) {
        if (processors.contains(processor)) {
            processors.remove(processor)
        }
    }

    fun sendRawCommand(byteArray: ByteArray) {
        if (readingThread == null) {
            Log.e(TAG, "Reading thread is dead. Ignore to send command.")
        } else {
            readingThread?.sendCommand(byteArray)
        }
    }

    /**
     * Bound clients get this service instance and register the state listener through setCallback.
     */
    private val mBinder: IBinder = object : ServiceBinder<Service?>() {
        override val service: Service
            get() = this@DataReadingService

        override fun setCallback(listener: ServiceBindingCallback) {
            threadStateListener = listener
        }
    }

    override fun onBind(intent: Intent): IBinder {
        return mBinder
    }

    /**
     * Cancels any earlier timer, then runs FpsTimerTask after 1 s and every 10 s after that.
     */
    override fun onCreate() {
        super.onCreate()
        Log.d(TAG, "onCreate")
        fpsContext.timer?.cancel()
        fpsContext.timer = null
        fpsContext.timer = Timer()
        fpsContext.timer?.schedule(
            FpsTimerTask(fpsContext),
            1000L,
            10 * 1000L
        )
    }

    @Volatile lateinit var job: Job

    override fun onDestroy() {
        // Clearing the listener first stops state reports while the worker is shutting down.
        threadStateListener = null
        readingThread?.stopDataReading()
        // Closing the channels ends the consumer for-loops once they are drained.
        nmeaDataChannel.close()
        rawDataChannel.close()
        coroutineJob.cancel()
        fpsContext.timer?.cancel()
        fpsContext.timer = null
        Log.d(TAG, "onDestroy")
        super.onDestroy()
    }

    /**
     * Needs the device, id and name extras; if any is missing or the intent is null, the service
     * stops itself and returns the default result.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.d(TAG, "onStartCommand $startId")

        val deviceId = intent?.getStringExtra(KEY_DEVICE_ID)
        val deviceName = intent?.getStringExtra(KEY_DEVICE_NAME)
        val device: DEVICE? = intent?.getParcelableExtra(KEY_DEVICE)
        // Defaults to false when the extra or the whole intent is missing.
        val shouldWaitForData = intent?.getBooleanExtra(KEY_SHOULD_WAIT_FOR_DATA, false) ?: false
        Log.d(TAG, "onStartCommand $deviceId $deviceName $device")

        return when {
            device == null || deviceId == null || deviceName == null -> {
                // serviceId here is the id of the previous valid start, or -1.
                AppUtils.stopServiceWithId(this, serviceId)
                super.onStartCommand(intent, flags, startId)
            }
            else -> {
                this.deviceId = deviceId
                this.deviceName = deviceName
                this.device = device
                this.serviceId = startId
                this.shouldWaitForData = shouldWaitForData

                NotificationHelper.ForegroundNotifier.show(this, getString(R.string.reading_notification_title),
                    getString(R.string.reading_notification_message, deviceName), "eos.reading.notification")
                return try {
                    // A new start gets a full set of retries before the first worker exists.
                    reconnectPolicy.reset()
                    createNewThreadAndStartReading()
                    // The pair of consumers on the channels is launched once and kept for later
                    // valid start commands.
                    nmeaConsumerJob = nmeaConsumerJob?.takeIf { it.isActive } ?: launch(Dispatchers.Default) {
                        // Suspends while the channel is empty and ends when it is closed.
                        for (readData in nmeaDataChannel) {
                            // Counts every text message, null included, for the timer task to
                            // read.
                            fpsContext.frameCount.incrementAndGet()
                            processReadData(readData)
                        }
                    }
                    rawConsumerJob = rawConsumerJob?.takeIf { it.isActive } ?: launch(Dispatchers.Default) {
                        for (readData in rawDataChannel) {
                            processReadDataBinary(readData)
                        }
                    }
                    START_STICKY
                } catch (e: IOException) {
                    e.printStackTrace()
                    AppUtils.stopServiceWithId(this, serviceId)
                    Log.e(TAG, "Stop service")
                    super.onStartCommand(intent, flags, startId)
                }
            }
        }
    }

    /**
     * Read by the worker callbacks and logs; reading them before the first valid start throws
     * UninitializedPropertyAccessException.
     */
    lateinit var device: DEVICE
    lateinit var deviceId: String
    lateinit var deviceName: String

    override fun onTaskRemoved(rootIntent: Intent?) {
        Log.d(TAG, "onTaskRemoved $rootIntent")
        // Stops only the worker; the service, channels and consumers stay alive.
        stopDataReading()
        super.onTaskRemoved(rootIntent)
    }

    /**
     * Leaves readingThread set, so later commands are still forwarded to the stopped worker.
     */
    fun stopDataReading() {
        if (readingThread == null) {
            Log.e(TAG, "Reading thread is dead. Ignore to stopDataReading.")
        } else {
            readingThread?.stopDataReading()
        }
    }

    fun readingState(readingState: ReadingState) {
        if (readingThread == null) {
            Log.e(TAG, "Reading thread is dead. Ignore to change Reading Type.")
        } else {
            readingThread?.setReadingState(readingState)
        }
    }

    companion object {
        private const val TAG = "BTDataReadingService"
        /**
         * Intent extra names that onStartCommand reads; callers must supply the first three.
         */
        const val KEY_DEVICE_ID = "device_id"
        const val KEY_DEVICE_NAME = "device_name"
        const val KEY_DEVICE = "device_object"
        const val KEY_SHOULD_WAIT_FOR_DATA = "should_wait_for_data"
    }
}
