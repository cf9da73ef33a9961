/*
 * Connects to a Bluetooth device over an RFCOMM socket and reads its stream in a loop on the IO
 * dispatcher, handing text lines and checksum-checked binary frames to a listener. initialize must
 * be called before start, since run uses the device and listener stored there. In NMEA mode bytes
 * are read one at a time into a cache until a carriage return arrives or the cache fills. In the
 * other mode, chunks of up to 2048 bytes are split on CR LF, and an unfinished tail is carried
 * into the next chunk. stopDataReading clears isWorking to end the loop; when the loop ends, the
 * socket is closed and listener.onError is called.
 */
package com.belredor.eostoolspro.bluetooth.reader

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import android.os.Build
import android.util.Log

import androidx.annotation.Keep

import com.belredor.eostoolspro.connection.service.DataReadingCoroutine
import com.belredor.model.ReadingState

import app.device.DeviceReaderThread

import errors.ReadingException

import app.nmea2.DataFormat

import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Keep
class BluetoothDataReadingCoroutine : DataReadingCoroutine<BluetoothDevice>() {
    companion object {
        private const val TAG = "BTReadingCoroutine"
        private val MY_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")
    }

    /**
     * Set inside the async block in run only when creation succeeds; cancel closes and clears it
     * on the IO dispatcher.
     */
    private var bluetoothSocket: BluetoothSocket? = null
    private lateinit var device: BluetoothDevice

    /**
     * Taken from the connected socket in run and polled by the read loop; stopDataReading closes
     * it only when shouldWait is set.
     */
    @Volatile
    var inputStream: InputStream? = null

    @Volatile
    private var outputStream: OutputStream? = null
    /**
     * When true, the loop calls read without first checking available(), so each pass waits in
     * read for data.
     */
    private var shouldWait = false
    private lateinit var statusListener: DeviceReaderThread.DataListener

    @Volatile
    private var isWorking = true
    /**
     * Each decoded piece is appended with a trailing newline; complete lines are taken back out
     * with readLine and passed to onMessage.
     */
    private val messageBuffer = StringBuffer()
    /**
     * In raw mode, holds exactly the bytes of the latest read, with any lastBytes prepended before
     * splitting.
     */
    private var cacheByteArray = byteArrayOf()
    private val tmpReadBuffer = ByteArray(2048)
    private val endOfLine = '\n'.toInt().toByte()
    private val carriageReturn = '\r'.toInt().toByte()
    /**
     * Bytes after the last CR LF of a chunk, kept so a line split across two reads is joined on
     * the next pass.
     */
    private var lastBytes = byteArrayOf()
    /**
     * Counts empty polls in a row and is reset whenever a line or valid binary frame is delivered;
     * at 100 the loop ends, which takes at least 100 × 30 ms = 3 s.
     */
    private val activityCheckFailsCounter = AtomicInteger(0)
    private val averageFailsCounter = AtomicInteger(0)

    private var readingState: ReadingState = ReadingState()

    // Objects to read data byte by byte
    private var cacheByteArrayByteByByte = ByteArray(2048)

    /**
     * A one-byte buffer, so each NMEA-mode read returns at most one byte.
     */
    private val tmpReadBufferByteByByte = ByteArray(1)
    /**
     * Index of the last byte stored in cacheByteArrayByteByByte, with -1 meaning empty; the loop
     * increments before storing, and handleDataReading resets it after taking a sentence.
     */
    private val byteArrayIndex = AtomicInteger(-1)
    /**
     * In NMEA mode a carriage return ends a sentence; the line feed after it lands as byte 0 of
     * the next sentence and is skipped there.
     */
    private val endOfLineByteByByte = '\r'.toInt().toByte()

    /**
     * The close runs in a launched coroutine, so this returns before the socket is closed; close
     * errors are logged, and the field is cleared either way.
     */
    private fun cancel() {
        try {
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

    /**
     * Adds each unsigned byte from index from to the end into an Int, so bytes 0xFF, 0x01 give 256
     * rather than a signed sum of 0.
     */
    private fun getCheckSum(bytes: UByteArray, from: UShort? = 0u): Int {
        var sum = 0
        var i = from!!.toInt()
        while (i < bytes.size) {
            sum += bytes[i].toInt()
            i++
        }
        return sum
    }

    override fun isStopped(): Boolean = !isWorking

    override fun setReadingState(readingState: ReadingState) {
        this.readingState = readingState
    }

    /**
     * Without the checksum flag, a missing leading $ and a missing CR LF are added, so "PING"
     * becomes "$PING\r\n"; with the flag the string is sent as given. Either way it is encoded as
     * UTF-8.
     */
    override fun sendCommand(command: String, checksum: Boolean) {
        val commandBytes = if (!checksum) {
            val builtString = if (command.startsWith("$")) command else "$$command"
            if (!builtString.contains("\r\n")) {
                "$builtString\r\n"
            } else {
                builtString
            }
        } else {
            command
        }.toByteArray()
        sendCommand(commandBytes)
    }

    /**
     * Does nothing before run has stored the output stream; write errors are printed, not thrown.
     */
    override fun sendCommand(byteArray: ByteArray) {
        printf("sendCommand")
        try {
            outputStream?.write(byteArray)
            outputStream?.flush()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Returns at once; connecting and reading both happen in the launched coroutine.
     */
    override fun start() {
        launch(Dispatchers.IO) {
            run()
        }
    }

    // Debug output is turned off
    private fun printf(string: String, showAlways: Boolean = false) {
    }

    /**
     * Called after each NMEA-mode pass that has cached bytes; it acts only when the last stored
     * byte is a carriage return or the cache is full.
     */
    private suspend fun handleDataReading() {
        // Reads the entry at the current index, so it must only be called with an index of 0 or
        // more, which the loop checks.
        val readFinished = cacheByteArrayByteByByte[byteArrayIndex.get()] == endOfLineByteByByte
        val isCacheOverflow = byteArrayIndex.get() == cacheByteArrayByteByByte.size - 1 // Cache is full, can't read more
        if (byteArrayIndex.get() > -1 && (readFinished || isCacheOverflow)) {
            printf("Exit reading, endOfLineCaught: $readFinished arrayIsFull: $isCacheOverflow index: ${byteArrayIndex.get()}")

            // Skip a leading line-feed byte and the trailing end-of-line byte.
            val start = if (cacheByteArrayByteByByte[0] == endOfLine) 1 else 0
            // A carriage return is dropped, but on overflow the last byte is kept: for cache [\n,
            // $, A, B, \r] at index 4, start is 1, end is 4 and the string is "$AB".
            val end = if (readFinished) byteArrayIndex.get() else byteArrayIndex.get() + 1
            var tmpByteString = String(cacheByteArrayByteByByte, start, end - start)

            tmpByteString += '\n'

            // Reset before delivery so the next byte is stored at slot 0.
            byteArrayIndex.set(-1)
            withContext(Dispatchers.IO) {
                printf("Input available: " + inputStream?.available() + " bytes. New data: |" + tmpByteString + "|end")
            }
            messageBuffer.append(tmpByteString)
            printf("MessageBuffer size: " + messageBuffer.length)

            var line = messageBuffer.readLine()
            // Drains lines until readLine gives null or blank, pausing 10 ms after each message
            // passed to the listener.
            while (!line.isNullOrBlank()) {
                printf("Line: $line")
                statusListener.onMessage(line)
                activityCheckFailsCounter.set(0)
                delay(10)

                line = messageBuffer.readLine()
            }
            printf("No more lines")
        }
    }

    /**
     * Leftover bytes from the previous chunk go first so a line split across reads is rebuilt
     * before splitting.
     */
    private suspend fun handleRawDataReading() {
        if (lastBytes.isNotEmpty()) {
            cacheByteArray = lastBytes + cacheByteArray
            lastBytes = byteArrayOf()
        }
        splitByteArrayNewLine(cacheByteArray)
    }

    /**
     * Each CR LF pair ends a segment running from offset to the CR. For "ABC\r\nDE", "ABC" is
     * handled, offset becomes 5, and when i reaches the last index, "DE" is saved to lastBytes.
     */
    private suspend fun splitByteArrayNewLine(byteArray: ByteArray) {
        val offset = AtomicInteger(0)
        try {
            var i = 0
            while (i < byteArray.size) {
                if (byteArray.size > i + 1) {
                    if (byteArray[i] != carriageReturn || byteArray[i + 1] != endOfLine) {
                        i++
                        continue
                    }
                    val lineByteArray = byteArray.copyOfRange(offset.get(), i)

                    // A segment of fewer than 3 bytes, including an empty one, throws an exception
                    // that this method's IllegalArgumentException handler does not catch, so it
                    // reaches run's loop, which then stops reading.
                    if (lineByteArray.size < 3) {
                        throw StringIndexOutOfBoundsException();
                    }

                    // A segment whose bytes 1 to 3 are "BIN" (byte 0 may be anything) is treated
                    // as a binary frame; everything else is text.
                    if (lineByteArray.size > 3 &&
                            lineByteArray[1] == 'B'.toByte() &&
                            lineByteArray[2] == 'I'.toByte() &&
                            lineByteArray[3] == 'N'.toByte()) {
                        processReadDataBinary(lineByteArray)
                    } else {
                        val lineString = String(lineByteArray) + '\n'
                        withContext(Dispatchers.IO) {
                            printf("Input available: " + inputStream?.available() + " bytes. New data: |" + lineString + "|end")
                        }
                        messageBuffer.append(lineString)
                        printf("MessageBuffer size: " + messageBuffer.length)

                        var line = messageBuffer.readLine()
                        while (!line.isNullOrBlank()) {
                            printf("Line: $line")
                            statusListener.onMessage(line)
                            activityCheckFailsCounter.set(0)
                            delay(10)

                            line = messageBuffer.readLine()
                        }
                        printf("No more lines")
                    }

                    // The next segment starts just after the LF.
                    offset.set(i+2)
                    i++
                } else {
                    if (byteArray.size > offset.get()) {
                        lastBytes = byteArray.copyOfRange(offset.get(), byteArray.size)
                    }
                    break
                }
            }
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            Log.d(TAG, "Error trying to split bytearray")
        }
    }

    /**
     * Expects an 8-byte header whose bytes 6 and 7 hold the little-endian payload length, then the
     * payload, then a 2-byte little-endian checksum. Segments under 8 bytes are ignored.
     */
    private suspend fun processReadDataBinary(readDataArray: ByteArray) {
        if (readDataArray.size < 8)
            return

        // Header plus payload plus checksum: bytes 6 = 0x04 and 7 = 0x00 give 4 + 10 = 14 bytes.
        val expectedBinarySize = (readDataArray[7].toInt() shl 8) + (readDataArray[6].toInt() and 0xFF) + 10

        if (readDataArray.size == expectedBinarySize) {
            val binaryData = readDataArray.copyOfRange(8, readDataArray.size - 2)

            // The unsigned payload sum must equal the trailing 16-bit value; a payload of 01 02 03
            // 04 sums to 10, matching trailing bytes 0x0A, 0x00.
            val computedChecksum = getCheckSum(binaryData.toUByteArray())

            val checkSum = ((readDataArray[readDataArray.size - 1].toInt() and 0xFF) shl 8) + (readDataArray[readDataArray.size - 2].toInt() and 0xFF)

            if (computedChecksum == checkSum) {
                // The whole frame, header and checksum included, goes to the listener.
                statusListener.onData(readDataArray)
                activityCheckFailsCounter.set(0)
                delay(10)
            } else {
                Log.d(TAG, "Malfunctioned binary data: checksum failed")
            }
        } else {
            Log.d(TAG, "Malfunctioned binary data: ${expectedBinarySize.toUInt()} size not equal to original binary data size: ${readDataArray.size}")
        }
    }

    private suspend fun run() {
        var listenerData: Exception? = null
        Log.d(TAG, "Connecting to " + device.name)
        // The socket is created on the IO dispatcher and awaited; a creation failure yields null.
        val socketDeferred = try {
            async(Dispatchers.IO) {
                val socket = try {
                    device.createRfcommSocketToServiceRecord(MY_UUID)
                } catch (e: IOException) {
                    e.printStackTrace()
                    null
                }
                if (socket != null) {
                    bluetoothSocket = socket
                }
                socket
            }
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
        val socket = socketDeferred?.await()
        // The field is checked because it is only assigned when creation succeeded.
        if (bluetoothSocket == null) {
            cancel()
            statusListener.onError(Exception("Socket is null."))
            return
        }
        try {
            // Blocks until connected or throws; on failure the socket is closed and onError is
            // called before returning.
            bluetoothSocket?.connect()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                printf("Connected to ${device.name} maxReceivePacketSize: ${bluetoothSocket?.maxReceivePacketSize} maxTransmitPacketSize: ${bluetoothSocket?.maxTransmitPacketSize} connectionType: ${bluetoothSocket?.connectionType} remoteDevice?.bondState: ${bluetoothSocket?.remoteDevice?.bondState} ")
            } else {
                Log.d(TAG, "Connected to ${device.name} ")
            }
            statusListener.onConnected()
        } catch (connectException: IOException) {
            connectException.printStackTrace()
            cancel()
            statusListener.onError(Exception("Failed to connect to the socket."))
            return
        }
        if (socket == null || !socket.isConnected) {
            cancel()
            statusListener.onError(Exception("Failed to connect to the socket. Socked: $socket"))
            return
        }
        inputStream = socket.inputStream
        outputStream = socket.outputStream
        if (inputStream == null || outputStream == null) {
            cancel()
            statusListener.onError(Exception("Socked streams are null."))
            return
        }
        Log.i(TAG, "Start new reading thread " + this + ". " + "isWorking: " + isWorking)
        var size = 0
        while (isWorking && socket.isConnected) {
            try {
                // Without shouldWait, read only when available() is above 0, and a null stream
                // counts as 0, so the loop polls instead of blocking.
                if (shouldWait || inputStream?.available() ?: -1 > 0) {
                    size = if (inputStream != null) {
                        if (readingState.readingType == DataFormat.NMEA) {
                            inputStream!!.read(tmpReadBufferByteByByte)
                        } else {
                            inputStream!!.read(tmpReadBuffer)
                        }
                    } else {
                        -1
                    }
                } else {
                    size = -1
                }
                // -1 stands both for nothing available and for end of stream; each costs 30 ms and
                // counts towards the 100-poll limit that ends the loop with a ReadingException.
                if (size == -1) {
                    averageFailsCounter.incrementAndGet()
                    printf("Input stream returned empty content. Wait 30ms")
                    delay(30)
                    val fails = activityCheckFailsCounter.incrementAndGet()
                    if (fails >= 100) {
                        printf("$fails empty read cycles. Close service, reconnecting.", true)
                        averageFailsCounter.set(0)
                        listenerData = ReadingException()
                        break
                    }
                } else {
                    if (readingState.readingType == DataFormat.NMEA) {
                        cacheByteArrayByteByByte[byteArrayIndex.incrementAndGet()] = tmpReadBufferByteByByte.first()
                    } else {
                        cacheByteArray = tmpReadBuffer.copyOf(size)
                    }
                }
                // Runs after every NMEA-mode pass with cached bytes, even an empty poll, since the
                // last stored byte may already end a sentence.
                if (readingState.readingType == DataFormat.NMEA) {
                    if (byteArrayIndex.get() > -1) {
                        handleDataReading()
                    }
                } else if (size > 0) {
                    handleRawDataReading()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                break
            }
        }
        // Reached on every loop exit, including a requested stop; the error is null unless the
        // empty-poll limit was hit.
        cancel()
        statusListener.onError(listenerData)
        Log.d(TAG, "Stop reading thread.")
    }

    /**
     * The loop checks the flag once per pass; with shouldWait it may be waiting in read, so the
     * input stream is closed too.
     */
    override fun stopDataReading() {
        isWorking = false
        if (shouldWait) {
            inputStream?.close()
        }
    }

    /**
     * Must run before start, because run reads device and statusListener without a check.
     */
    override fun initialize(device: BluetoothDevice, shouldWait: Boolean, listener: DeviceReaderThread.DataListener)  {
        Log.d(TAG, "initialize " + device.name)
        this.device = device
        this.statusListener = listener
        this.shouldWait = shouldWait
    }
}
