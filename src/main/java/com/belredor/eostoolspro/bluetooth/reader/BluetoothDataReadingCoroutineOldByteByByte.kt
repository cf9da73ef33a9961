/*
 * Connects to a Bluetooth device over an RFCOMM socket, reads incoming bytes one at a time into a
 * 400-byte cache, and passes each complete text line to a listener. initialize must run before
 * start, because start launches run on the IO dispatcher and run reads the lateinit device and
 * statusListener. run opens and connects the socket, takes its streams, then loops until
 * stopDataReading clears isWorking or the socket disconnects. Each chunk that ends in '\r' or
 * fills the cache becomes a string in messageBuffer, and lines taken from there go to onMessage.
 * Commands are written through the same socket's output stream, and every exit from run closes the
 * socket and calls onError.
 */
package com.belredor.eostoolspro.bluetooth.reader

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import android.os.Build
import android.util.Log
import androidx.annotation.Keep
import app.device.DeviceReaderThread
import com.belredor.eostoolspro.connection.service.DataReadingCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import errors.ReadingException
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger

@Keep
class BluetoothDataReadingCoroutineOldByteByByte : DataReadingCoroutine<BluetoothDevice>() {
    
    /**
     * Set only in initialize; reading either before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var device : BluetoothDevice
    private lateinit var statusListener : DeviceReaderThread.DataListener
    
    /**
     * Volatile because stopDataReading writes it from another thread while the reading loop on the
     * IO dispatcher reads it; nothing here sets it back to true.
     */
    @Volatile private var isWorking = true;
    private val messageBuffer = StringBuffer()
    
    /**
     * Holds the bytes of the current line; byteArrayIndex points at the last byte written and is
     * -1 when the cache is empty, and the cache is flushed at index 399, so it never overflows.
     */
    private val cacheByteArray = ByteArray(400)
    private val tmpReadBuffer = ByteArray(1) // Это сейчас быстрое решение чтобы читать данные побайтово!
    private val byteArrayIndex = AtomicInteger(-1)
    private val endOfLine = '\r'.code.toByte()
    /**
     * Reset whenever a line is delivered; 100 empty reads in a row, each followed by a 100 ms
     * delay, end the loop with a ReadingException after about 10 seconds of silence.
     */
    private val activityCheckFailsCounter = AtomicInteger(0) // Если несколько раз поток данных пуст, выйти, пересоздать сервис.
    /**
     * Incremented on each empty read and reset only when the empty-read limit is reached.
     */
    private val averageFailsCounter = AtomicInteger(0) // Сколько было заходов в тело цикла где данных не было.
    
    private var shouldWait = false // false - read only when inputStream.available() reports data; true - block until there is data to read.
    
    private var bluetoothSocket: BluetoothSocket? = null
    
    /**
     * The close runs in a launched IO coroutine, so cancel returns before the socket is actually
     * closed and cleared.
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
    
    @Volatile
    private var inputStream: InputStream? = null
    
    @Volatile
    private var outputStream: OutputStream? = null
    
    private suspend fun run() {
        Log.d(TAG, "Connecting to ${device.name}")
        // Socket creation runs on IO and is awaited; an IOException yields null, and
        // bluetoothSocket is assigned only for a non-null socket.
        val socket = async(Dispatchers.IO) {
            try {
                val socket = device.createRfcommSocketToServiceRecord(MY_UUID)
                if (socket != null) {
                    bluetoothSocket = socket
                }
                socket
            } catch (e: IOException) {
                e.printStackTrace()
                null
            }
        }.await()
        
        if (bluetoothSocket == null) {
            cancel()
            statusListener.onError(Exception("Socket is null."))
            return
        }
        
        try {
            bluetoothSocket?.connect()
            // The packet sizes and connection type are only queried from API 23 (M) upward.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                printf("Connected to ${device.name} maxReceivePacketSize: ${bluetoothSocket?.maxReceivePacketSize} maxTransmitPacketSize: ${bluetoothSocket?.maxTransmitPacketSize} connectionType: ${bluetoothSocket?.connectionType} remoteDevice?.bondState: ${bluetoothSocket?.remoteDevice?.bondState} ")
            } else {
                Log.d(TAG, "Connected to ${device.name} ")
            }
            statusListener.onConnected()
        } catch (e: IOException) {
            e.printStackTrace()
            cancel()
            statusListener.onError(Exception("Failed to connect to the socket."))
            return
        }
        
        // The streams are taken only from a socket that reports itself connected.
        if (socket != null && socket.isConnected) {
            inputStream = socket.inputStream
            outputStream = socket.outputStream
        } else {
            cancel()
            statusListener.onError(Exception("Failed to connect to the socket. Socked: ${socket}"))
            return
        }
        if (inputStream == null || outputStream == null) {
            cancel()
            statusListener.onError(Exception("Socked streams are null."))
            return
        }
        
        Log.i(TAG, "Start new reading thread ${this}. isWorking: $isWorking")
        var readerException: ReadingException? = null
        try {
            while (isWorking && socket.isConnected) {
                // In blocking mode read waits for a byte and returns -1 only at end of stream;
                // otherwise the stream is polled and -1 stands for no data available.
                var readBytesCount =  if (shouldWait) {
                    inputStream?.read(tmpReadBuffer) ?: -1
                    /*
                       * Note that this method blocks until the requested number of
                    * bytes have been read, the end of the stream is detected, or an
                    * exception is thrown.
                    *
                    *   */
                } else {
                    if ((inputStream?.available() ?: -1) > 0) {
                        inputStream?.read(tmpReadBuffer) ?: -1
                    } else {
                        -1
                    }
                }
                
                // Any empty read counts toward the limit and waits 100 ms before the next attempt.
                if (readBytesCount == -1) {
                    averageFailsCounter.incrementAndGet()
                    printf("Input stream returned empty content. Wait 30ms")
                    delay(100L)
                    val fails = activityCheckFailsCounter.incrementAndGet()
                    if (fails >= 100) {
                        readerException = ReadingException()
                        printf("$fails empty read cycles. Close service, reconnecting.", true)
                        averageFailsCounter.set(0)
                        break
                    }
                    
                } else  {
                    cacheByteArray[byteArrayIndex.incrementAndGet()] = tmpReadBuffer.first()
                }
                
                if (byteArrayIndex.get() > -1) {
                    val endOfLineFound = cacheByteArray[byteArrayIndex.get()] == endOfLine
                    val arrayFull = (byteArrayIndex.get() == cacheByteArray.size - 1)
        
                    if (byteArrayIndex.get() > -1 && (endOfLineFound || arrayFull)) {
                        // Worked example: with '\n' at index 0 and '\r' at index 5, the string
                        // takes offset 1 and length 4, so bytes 1 to 4 are kept.
                        printf("Exit reading, endOfLineCaught: $endOfLineFound arrayIsFull: $arrayFull index: ${byteArrayIndex.get()}")
                        // Skip a leading line-feed byte and the trailing end-of-line byte.
                        val start = if (cacheByteArray[0] == '\n'.code.toByte()) 1 else 0
                        // When '\r' ends the chunk, end stops before it; when the cache is full
                        // with no '\r', end is 400, so all 400 bytes from start are kept.
                        val end = if (endOfLineFound) byteArrayIndex.get() else byteArrayIndex.get() + 1
                        // The appended newline makes every chunk, even one cut off by a full
                        // cache, a complete line in messageBuffer.
                        val str = String(cacheByteArray, start, end - start, Charsets.UTF_8) + "\n"
                        byteArrayIndex.set(-1)
                        val b = inputStream?.available()
                        printf("Input available: $b bytes. New data: |$str|end")
                        messageBuffer.append(str)
                        printf("MessageBuffer size: ${messageBuffer.length}")
                        
                        // Если полностью прочитали и возможно читать целиком строки (в скоком не ожидаются блоки информации)
                        while (true) {
                            val line = messageBuffer.readLine()
                            if (line != null && line.isNotBlank()) {
                                printf("Line: $line")
                                statusListener.onMessage(line)
                                activityCheckFailsCounter.set(0)
                                delay(10)
                            } else {
                                printf("No more lines")
                                break
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // An exception in the loop leaves readerException null, so onError then gets null,
            // while the empty-read limit passes a ReadingException.
            readerException = null
            e.printStackTrace()
        }
        
        // Every way out of the loop closes the socket and reports to the listener.
        cancel()
        statusListener.onError(readerException)
        Log.d(TAG, "Stop reading thread.")
    }
    
    override fun isStopped(): Boolean {
        return !isWorking
    }
    
    /**
     * Unless raw, a missing "$" prefix and a missing "\r\n" are added, so "ABC" becomes
     * "$ABC\r\n"; the "\r\n" check looks anywhere in the string, not only at its end.
     */
    override fun sendCommand(command: String, raw: Boolean) {
        var parsedCommand = command
        if (!raw) {
            // Команда PGC в комплекте с символом $ в начале и \r\n в конце.
            parsedCommand = if (parsedCommand.startsWith("$")) {
                parsedCommand
            } else {
                "$$parsedCommand"
            }
            parsedCommand = if (!parsedCommand.contains("\r\n")) {
                "$parsedCommand\r\n"
            } else {
                parsedCommand
            }
        }
        
        val commandArr = parsedCommand.toByteArray(Charsets.UTF_8)
        sendCommand(commandArr)
    }
    
    /**
     * Returns at once; the connection and the reading loop run in the launched coroutine.
     */
    override fun start() {
        launch(Dispatchers.IO) {
            run()
        }
    }
    
    /**
     * In blocking mode the loop may be stuck in read, so closing the stream lets it return or
     * throw and the loop can exit; in polling mode the flag is seen on the next pass.
     */
    override fun stopDataReading() {
        isWorking = false
        if (shouldWait) {
            inputStream?.close()
        }
    }
    
    /**
     * Must be called before start, since run depends on all three values.
     */
    override fun initialize(device: BluetoothDevice, shouldWait: Boolean, listener: DeviceReaderThread.DataListener) {
        Log.d(TAG, "initialize ${device.name}")
        this.device = device
        this.statusListener = listener
        this.shouldWait = shouldWait
        
    }
    
    companion object {
        private const val TAG = "BTReadingCoroutine"
        /**
         * The standard Serial Port Profile UUID.
         */
        private val MY_UUID: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")
    }
    
    /**
     * Before a connection outputStream is null and nothing is written; write errors are printed
     * and not passed to the caller.
     */
    override fun sendCommand(byteArray: ByteArray) {
        this.printf("sendCommand")
        try {
            outputStream?.write(byteArray)
            outputStream?.flush()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
    
    // Debug output is disabled.
    private fun printf(string: String, showAlways: Boolean = false) {}
}
