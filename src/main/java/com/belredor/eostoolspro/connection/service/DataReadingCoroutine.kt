/*
 * Sets the base for device readers that act as their own coroutine scope on the IO dispatcher,
 * while subclasses supply setup, start, stop and command sending.
 */
package com.belredor.eostoolspro.connection.service

import androidx.annotation.Keep
import com.belredor.model.ReadingState
import app.device.DeviceReaderThread
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

@Keep
abstract class DataReadingCoroutine<DEVICE : Any> : CoroutineScope {

    /**
     * Parent of every coroutine launched in this scope, so cancelling it would cancel them all.
     */
    private var coroutineJob: Job = Job()

    /**
     * Rebuilt on each read but always from the same job, so all launches share one parent.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + coroutineJob

    abstract fun initialize(device: DEVICE, shouldLog: Boolean, dataListener: DeviceReaderThread.DataListener)

    abstract fun start()

    abstract fun isStopped(): Boolean

    abstract fun stopDataReading()

    abstract fun sendCommand(command: String, log: Boolean = false)

    abstract fun sendCommand(data: ByteArray)

    /**
     * set current state of reading
     * @param readingState reading state
     */
    open fun setReadingState(readingState: ReadingState) {}
}
