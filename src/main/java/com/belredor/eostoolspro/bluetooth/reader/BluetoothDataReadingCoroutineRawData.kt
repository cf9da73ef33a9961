/*
 * Opens an RFCOMM socket to a Bluetooth device on an IO coroutine, reads raw bytes in a loop, cuts
 * them into CRLF-terminated lines for the listener, and writes commands back over the same socket.
 * initialize must run before start, because run reads the lateinit device and statusListener. The
 * loop runs until stopDataReading clears isWorking, the socket disconnects, a read throws, or 100
 * empty cycles pass in a row. A partial line left at the end of one read is kept in lastBytes and
 * put in front of the next read. On each exit, run calls cancel and then reports to onError.
 */
package com.belredor.eostoolspro.bluetooth.reader

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import android.os.Build
import android.util.Log
import androidx.annotation.Keep
import com.belredor.eostoolspro.connection.service.DataReadingCoroutine
import errors.ReadingException
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger
import app.device.DeviceReaderThread
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Keep
class BluetoothDataReadingCoroutineRawData: DataReadingCoroutine<BluetoothDevice>() {

    companion object {
        private val TAG = "BTReadingCoroutine"
        /**
         * The well-known Serial Port Profile service UUID, so the socket targets the device's
         * serial-port service.
         */
        private val MY_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")
    }

    private lateinit var device: BluetoothDevice
    private var bluetoothSocket: BluetoothSocket? = null
    @Volatile private var inputStream: InputStream? = null
    @Volatile private var outputStream: OutputStream? = null
    private lateinit var statusListener: DeviceReaderThread.DataListener
    /**
     * When true, the loop blocks in read, and stopDataReading closes the stream to wake it. When
     * false, the loop polls available() and never blocks.
     */
    private var shouldWait = false

    @Volatile private var isWorking = true
    private val size = 16384
    private var byteArrayToSend = ByteArray(size)
    private var cacheByteArray = ByteArray(0)
    /**
     * Each read fills at most this many bytes, and the result is copied out so the buffer can be
     * reused on the next pass.
     */
    private val tmpReadBuffer = ByteArray(20480)
    private val byteArrayIndex = AtomicInteger(-1)
    private val endOfLine = 10.toByte()
    private val carriageReturn = 13.toByte()
    private var lastBytes = ByteArray(0)
    /**
     * Counts consecutive empty cycles and is reset to zero whenever a full line is delivered. At
     * 100 cycles of 120 ms, which is about 12 seconds of silence, reading stops.
     */
    private val activityCheckFailsCounter = AtomicInteger(0)
    /**
     * Counts empty cycles without a reset on data; it is cleared only when the limit is reached.
     */
    private val averageFailsCounter = AtomicInteger(0)

    override fun initialize(device: BluetoothDevice, avoidInputStream: Boolean,
                   listener: DeviceReaderThread.DataListener) {
        Log.d(TAG, "initialize ${device.name}")
        this.device = device
        this.statusListener = listener
        this.shouldWait = avoidInputStream
    }

    private suspend fun run() {
        Log.d(TAG, "Connecting to ${device.name}")
        var socket: BluetoothSocket? = null
        try {
            socket = device.createRfcommSocketToServiceRecord(MY_UUID)
            if (socket != null) bluetoothSocket = socket
        } catch (connectException: IOException) {
            connectException.printStackTrace()
        }
        try {
            // This checks the field rather than the local variable, because the local stays null
            // when socket creation threw.
            if (bluetoothSocket == null) {
                cancel()
                statusListener.onError(Exception("Socket is null."))
                return
            }
            bluetoothSocket?.connect()
            if (Build.VERSION.SDK_INT >= 23) printf("Connected to ${device.name}" +
                    " maxReceivePacketSize: ${bluetoothSocket?.maxReceivePacketSize}" +
                    " maxTransmitPacketSize: ${bluetoothSocket?.maxTransmitPacketSize}" +
                    " connectionType: ${bluetoothSocket?.connectionType}" +
                    " remoteDevice?.bondState: ${bluetoothSocket?.remoteDevice?.bondState} " +
                    "")
            else printf("Connected to ${device.name} ")
            statusListener.onConnected()
        } catch (connectException: IOException) {
            connectException.printStackTrace()
            cancel()
            statusListener.onError(Exception("Failed to connect to the socket."))
            return
        }
        val socketLocal = socket
        if (socketLocal == null || !socketLocal.isConnected) {
            cancel()
            statusListener.onError(Exception("Failed to connect to the socket. Socked: $socket"))
            return
        }
        inputStream = socketLocal.inputStream
        outputStream = socketLocal.outputStream
        if (inputStream == null || outputStream == null) {
            cancel()
            statusListener.onError(Exception("Socked streams are null."))
            return
        }

        // Main reading loop
        Log.i(TAG, "Start new reading thread $this. isWorking: $isWorking")
        var webThreadException: Exception? = null
        try {
            while (isWorking && socketLocal.isConnected) {
                // A value of -1 means end of stream in blocking mode, or nothing available in
                // polling mode. Both cases are handled below as an empty cycle.
                val bytesAvailable = if (shouldWait) {
                    inputStream?.read(tmpReadBuffer) ?: -1
                } else {
                    if ((inputStream?.available() ?: -1) > 0) {
                        inputStream?.read(tmpReadBuffer) ?: -1
                    } else {
                        -1
                    }
                }
                // Nothing was read: wait and count the empty cycle
                if (bytesAvailable == -1) {
                    averageFailsCounter.incrementAndGet()
                    printf("Input stream returned empty content. Wait 120ms")
                    delay(120)
                    // The returned value is used here so that the counting and the limit test see
                    // the same count.
                    val counter = activityCheckFailsCounter.incrementAndGet()
                    if (counter >= 100){
                        printf("$counter empty read cycles. Close service, reconnecting.", true)
                        averageFailsCounter.set(0)
                        webThreadException = ReadingException()
                        break
                    }
                } else {
                    cacheByteArray = tmpReadBuffer.copyOfRange(0, bytesAvailable)
                }
                if (bytesAvailable > 0) {
                    // Leftover bytes from the previous read are joined with this one. For example,
                    // a read of "AB\r\nC" delivers "AB" and keeps "C"; a next read of "D\r\n"
                    // becomes "CD\r\n" and delivers "CD".
                    if(lastBytes.isNotEmpty()){
                        cacheByteArray = lastBytes.plus(cacheByteArray)
                        lastBytes = byteArrayOf()
                    }
                    splitByteArrayNewLine(cacheByteArray)
                }
            }
        } catch (e: Exception) {
            // A read on a closed stream throws here, which ends the loop; webThreadException then
            // stays null.
            e.printStackTrace()
        }
        cancel()
        // The error is null after a normal stop or a caught exception, and a ReadingException only
        // after the empty-cycle limit.
        statusListener.onError(webThreadException)
        Log.d(TAG, "Stop reading thread.")
    }

    override fun sendCommand(byteArray: ByteArray) {
        printf("sendCommand")
        try {
            outputStream?.write(byteArray)
            outputStream?.flush()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    override fun stopDataReading() {
        isWorking = false
        // Only blocking mode needs this step, since a polling loop sees isWorking go false on its
        // next pass.
        if (shouldWait) inputStream?.close()
    }

    /**
     * Each CR LF pair ends a line, and the line goes to onData without those two bytes. For
     * "AB\r\nC", index 2 matches and sends "AB", currentIndex becomes 4, and the last index keeps
     * "C" in lastBytes. A chunk that ends in a lone CR keeps that CR, so a CR LF split across two
     * reads is still found.
     */
    private suspend fun splitByteArrayNewLine(byteArray: ByteArray) {
        try {
            var currentIndex = 0
            for (index in byteArray.indices) {
                if (byteArray.count() - 1 > index) {
                    if (byteArray[index] == carriageReturn && byteArray[index + 1] == endOfLine) {
                        statusListener.onData(byteArray.copyOfRange(currentIndex, index))
                        activityCheckFailsCounter.set(0)
                        // This adds a 10 ms pause between delivered lines.
                        delay(10)
                        currentIndex = index + 2
                    }
                } else {
                    if (byteArray.count() > currentIndex) {
                        lastBytes = ByteArray(byteArray.count() - currentIndex)
                        System.arraycopy(byteArray, currentIndex, lastBytes, 0,
                            byteArray.count() - currentIndex)
                    }
                    break
                }
            }
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            Log.d(TAG, "SPLITERROR: Error trying to split bytearray")
        }
    }

    override fun isStopped() = !isWorking

    /**
     * In non-raw mode a "$" prefix and a CRLF ending are added only when missing, so "RUN" is sent
     * as "$RUN\r\n".
     */
    override fun sendCommand(command: String, raw: Boolean) {
        val text = if (raw) command else {
            val textLocal = if (command.startsWith("$")) command else "$$command"
            if (textLocal.endsWith("\r\n")) textLocal else textLocal + "\r\n"
        }
        sendCommand(text.toByteArray(charset("UTF-8")))
    }

    override fun start() {
        launch(Dispatchers.IO) {
            run()
        }
    }

    private fun cancel() {
        try {
            // The socket is closed on a separate coroutine, so run may return and call onError
            // before the close has finished.
            launch(Dispatchers.IO) {
                try {
                    bluetoothSocket?.close()
                } catch (e: IOException) {
                    Log.e(TAG, "Could not close the connect socket", e)
                }
                bluetoothSocket = null
            }
            Log.d(TAG, "Cancel reading thread.")
        } catch (e: IOException) {
            Log.e(TAG, "Could not close the connect socket", e)
        }
    }

    private fun printf(text: String, isError: Boolean = false) {
        if (isError) Log.e(TAG, text) else Log.d(TAG, text)
    }
}
