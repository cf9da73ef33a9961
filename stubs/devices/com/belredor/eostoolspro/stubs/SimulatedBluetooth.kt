// Stand-in (device): Bluetooth SPP devices for the app under Robolectric. A simulated device is
// bonded to the shadow adapter; each RFCOMM socket the app opens to it is a pair of pipes whose far
// ends the simulated device reads and writes. Not part of the app.
package com.belredor.eostoolspro.stubs

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import android.bluetooth.BluetoothManager
import android.content.Context
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBluetoothAdapter
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.shadows.ShadowBluetoothSocket
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/** A device the app can connect to over SPP: it gets both ends of every connection the app opens. */
abstract class SimulatedDevice(val name: String, val address: String) {
    /** Called on a new connection; [toApp] feeds the app's input stream, [fromApp] holds what it writes. */
    abstract fun onConnected(toApp: OutputStream, fromApp: InputStream)

    /** False when out of range or switched off: the app's connect attempts fail. */
    @Volatile var reachable = true
}

object SimulatedBluetooth {
    internal val devices = ConcurrentHashMap<String, SimulatedDevice>()

    private fun adapter(): BluetoothAdapter {
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        return manager.adapter
    }

    /** Switches the adapter on and bonds [device] to it, beside the devices bonded before. */
    fun bond(device: SimulatedDevice): BluetoothDevice {
        devices[device.address] = device
        val adapter = adapter()
        val shadowAdapter = Shadow.extract<ShadowBluetoothAdapter>(adapter)
        shadowAdapter.setEnabled(true)
        val bluetoothDevice = adapter.getRemoteDevice(device.address)
        Shadow.extract<ShadowBluetoothDevice>(bluetoothDevice).apply {
            setName(device.name)
            setBondState(BluetoothDevice.BOND_BONDED)
        }
        shadowAdapter.setBondedDevices(adapter.bondedDevices.orEmpty() + bluetoothDevice)
        return bluetoothDevice
    }
}

/** Opens a fresh socket per connection to a simulated device; other devices keep Robolectric's behaviour. */
@Implements(BluetoothDevice::class)
class ShadowSimulatedBluetoothDevice : ShadowBluetoothDevice() {
    @field:RealObject
    private lateinit var device: BluetoothDevice

    @Implementation
    override fun createRfcommSocketToServiceRecord(uuid: UUID): BluetoothSocket {
        val simulated = SimulatedBluetooth.devices[device.address] ?: return super.createRfcommSocketToServiceRecord(uuid)
        Thread.sleep(200) // an SPP link takes a moment to come up
        val socket = Shadow.newInstanceOf(BluetoothSocket::class.java)
        val shadowSocket = Shadow.extract<ShadowBluetoothSocket>(socket)
        if (simulated.reachable) simulated.onConnected(shadowSocket.inputStreamFeeder, shadowSocket.outputStreamSink)
        else shadowSocket.setConnectException(IOException("${simulated.name} is out of reach")).also { socket.close() }
        return socket
    }
}
