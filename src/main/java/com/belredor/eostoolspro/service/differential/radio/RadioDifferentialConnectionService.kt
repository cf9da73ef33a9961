/*
 * Relays differential correction data from a paired Bluetooth device to one registered listener.
 * onStartCommand stores the launch bundle, start looks up the device by the stored address, and
 * connectDevice runs a BluetoothReader whose data listener forwards bytes and connection events. A
 * missing bundle, a blank address or an unmatched device ends start with a disconnect report
 * carrying DefaultMessageException. stop tears the reader down and connects again to the same
 * device, while onDestroy tears it down for good.
 */
package com.belredor.eostoolspro.service.differential.radio

import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.os.Bundle
import android.util.Log
import app.bluetooth.BluetoothReader
import app.exception.DefaultMessageException
import com.belredor.model.differential.DifferentialServerType
import app.device.DeviceReaderThread
import app.gnss.ConnectionListener
import app.gnss.GnssBaseService
import app.helpers.BluetoothDeviceSource

class RadioDifferentialConnectionService : GnssBaseService() {

    private var transport: BluetoothReader? = null

    @Volatile private var listener: ConnectionListener? = null

    private var device: BluetoothDevice? = null

    private var extras: Bundle? = null

    @Volatile private var connected = false

    /**
     * Reads the reader's running flag and gives false when no reader exists, such as before start
     * or after cleanup.
     */
    override fun isRunning(): Boolean = transport?.running ?: false

    override fun start() {
        // Null only when start runs before onStartCommand, because onStartCommand puts an empty
        // Bundle in place of a missing one.
        val bt = extras
        if (bt == null) {
            Log.e(TAG, "Close. Extra data is null $listener")
            listener?.onDisconnected(DefaultMessageException())
            return
        }
        // An empty bundle gives an empty address here, which the blank check then rejects.
        val mac = bt.getString("bluetoothDeviceAddress", "").orEmpty()
        if (mac.isBlank()) {
            Log.e(TAG, "Close. Device address is blank $listener")
            listener?.onDisconnected(DefaultMessageException())
            return
        }
        // Last paired device with the stored address
        val bd = BluetoothDeviceSource().getPairedDevices().lastOrNull { it.address == mac }
        if (bd == null) {
            Log.e(TAG, "Close. Can not find device with specified address: '$mac' $listener")
            listener?.onDisconnected(DefaultMessageException())
            return
        }
        device = bd
        connectDevice(device!!)
    }

    /**
     * Reconnecting needs a device from an earlier successful start; after onDestroy clears device,
     * stop only tears the reader down.
     */
    override fun stop() {
        cleanup()
        val target = device
        if (target != null) {
            connectDevice(target)
        }
    }

    override fun registerCallback(connectionListener: ConnectionListener) {
        this.listener = connectionListener
    }

    /**
     * Stops the reader loop and closes its streams before dropping the reference, so the next
     * connectDevice starts from a fresh reader.
     */
    override fun cleanup() {
        transport?.apply {
            running = false
            closeStreams()
        }
        transport = null
    }

    private fun connectDevice(device: BluetoothDevice) {
        // The reader is initialized with the device and listener before start is called on it;
        // stop calls cleanup first, so the previous reader is closed before this one replaces it.
        transport = BluetoothReader().also { thread ->
            val streamListener = object : DeviceReaderThread.DataListener {
                override fun onData(contentToRead: ByteArray) {
                    // The first chunk after a (re)connect fires onCorrectionStarted once; onError
                    // and onConnected reset the flag so it fires again.
                    if (!connected) {
                        connected = true
                        listener?.onCorrectionStarted()
                    }
                    listener?.onDataReceived(contentToRead)
                }

                override fun onError(error: Exception?) {
                    connected = false
                    listener?.onDisconnected(error)
                }

                override fun onConnected() {
                    connected = false
                    listener?.onConnected(DifferentialServerType.RADIO)
                }

                override fun onMessage(message: String?) {}
            }
            thread.initialize(device, streamListener)
        }
        transport?.start()
    }

    override fun onDestroy() {
        cleanup()
        device = null
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        extras = intent?.getBundleExtra("bundle") ?: Bundle()
        return START_STICKY
    }

    companion object {
        const val instanceId = 0
        private const val TAG = "RadioDiffService"
    }
}
