/*
 * Runs a reading thread that opens an RFCOMM socket to one Bluetooth device, connects it, and
 * pushes each chunk of received bytes to a listener until reading stops. initialize must be called
 * before the thread starts, because run reads the lateinit device and statusListener. A successful
 * connect is reported through onConnected and setup failures through onError with an exception.
 * Once the read loop ends, the end of reading is reported through onError with null. closeStreams
 * shares the socket and streams with run under a lock, so another thread can call it to tear the
 * connection down.
 */
package app.bluetooth

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import android.os.Build
import android.util.Log
import app.device.DeviceReaderThread
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.UUID

class BluetoothReader : DeviceReaderThread<BluetoothDevice>() {

    @Volatile private var inputStream: InputStream? = null
    /**
     * Public so other code can send bytes to the device; it is null until run has connected and
     * again after closeStreams.
     */
    @Volatile var outputStream: OutputStream? = null
    private var socket: BluetoothSocket? = null
    lateinit var device: BluetoothDevice
    lateinit var statusListener: app.device.DeviceReaderThread.DataListener
    private val tag = "BluetoothReadingThread"
    var serviceUuid: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")
    /**
     * A 16384-byte buffer reused for every read; onData receives a copy of only the filled part,
     * so the next read can overwrite the buffer.
     */
    private val buffer: ByteArray = ByteArray(1024 * 16)
    /**
     * Cleared from another thread to stop reading, but it is only checked when the outer loop
     * repeats, which happens after a read has failed.
     */
    @Volatile var running: Boolean = true
    private val lock = Any()

    fun initialize(device: BluetoothDevice, statusListener: app.device.DeviceReaderThread.DataListener) {
        this.device = device
        this.statusListener = statusListener
    }

    /**
     * Will cancel an in-progress connection, and close the socket
     */
    fun closeStreams() {
        try {
            // Each reference is nulled after closing so that later checks see no connection; an
            // IOException from any close skips the closes still pending in this block.
            synchronized(lock) {
                socket?.close()
                socket = null
                inputStream?.close()
                inputStream = null
                outputStream?.close()
                outputStream = null
            }

            Log.d(tag, "Cancel reading thread.")
        } catch (e: IOException) {
            Log.e(tag, "Could not close the connect socket", e)
        }
    }


    /**
     * This will create communication in Bluetooth way with the specified device
     * and constantly passes all new data to the status listener
     */
    override fun run() {
        Log.d(tag, "Connecting to ${device.name}")

        var bluetoothSocket: BluetoothSocket? = null
        try {
            // The field is set only when creation returns a socket; if creation throws, the field
            // stays null and the check below reports the error.
            bluetoothSocket = device.createRfcommSocketToServiceRecord(serviceUuid)
            if (bluetoothSocket != null)
                socket = bluetoothSocket
        } catch (e: Exception) {
            e.printStackTrace()
        }


        if (socket == null) {
            closeStreams()
            statusListener.onError(Exception("Can not create Bluetooth socket"))
            return
        }

        try {
            socket?.connect()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Log.d(
                    tag,
                    "Connected to ${device.name} " +
                            "maxReceivePacketSize: ${socket?.maxReceivePacketSize} " +
                            "maxTransmitPacketSize: ${socket?.maxTransmitPacketSize} " +
                            "connectionType: ${socket?.connectionType} " +
                            "remoteDevice?.bondState: ${socket?.remoteDevice?.bondState} "
                )
            } else {
                Log.d(tag, "Connected to ${device.name} ")
            }

            statusListener.onConnected()

        } catch (e: Exception) {
            e.printStackTrace()
            closeStreams()
            statusListener.onError(Exception("Can not connect to the Bluetooth device"))
            return
        }

        // Checks the local reference, which closeStreams cannot null, to confirm that connect
        // really left the socket connected.
        if (bluetoothSocket == null || !bluetoothSocket.isConnected) {
            closeStreams()
            statusListener.onError(Exception("Bluetooth is not connected."))
            return
        }

        inputStream = bluetoothSocket.inputStream
        outputStream = bluetoothSocket.outputStream

        if (inputStream == null || outputStream == null) {
            closeStreams()
            statusListener.onError(Exception("Bluetooth stream is null."))
            return
        }

        Log.i(tag, "Start new reading thread $this. isWorking: ${running}")

        // Each failed read comes back here, where reading is retried only while running is set and
        // the socket is still connected.
        outer@ while (running) {
            try {

                if (!bluetoothSocket.isConnected)
                    break

                // Keeps reading until a read fails or the data can not be delivered
                while (true) {
                    val numberOfBytes = try {
                        Log.d(tag, "Waiting for new data.")
                        inputStream?.read(buffer) ?: -1
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Jumping to the outer loop re-checks running and the connection instead
                        // of ending the thread on the first read error.
                        continue@outer
                    }

                    Log.d(tag, "Data is available: Size: ${numberOfBytes}")

                    // At end of stream numberOfBytes is -1 and copyOfRange(0, -1) throws, which
                    // the outer catch turns into leaving the loop; an exception thrown by the
                    // listener ends reading in the same way.
                    statusListener.onData(buffer.copyOfRange(0, numberOfBytes))
                }

            } catch (e: Exception) {
                e.printStackTrace()
                break

            }
        }

        // Runs whatever stopped the loop, so the socket and streams are always closed before the
        // final null error is reported.
        closeStreams()
        statusListener.onError(null)

        Log.d(tag, "Stop reading thread.")
    }
}
