/*
 * Bridges channel events to the connection service. An error cleans the service up before its
 * listener is told, data and status go straight to that listener, and a mount point choice is sent
 * on an IO coroutine in the service's scope.
 */
package ntrip

import com.belredor.eostoolspro.service.differential.ntipdip.NtripDipDifferentialConnectionService
import com.belredor.model.differential.MountPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NtripServiceListener(private val service: NtripDipDifferentialConnectionService) :
    NtripChannel.NtripListener {
    override fun onError(e: Exception) {
        service.cleanup()
        service.listener?.onDisconnected(e)
    }

    override fun onConnected() {
        service.listener?.onCorrectionStarted()
    }

    override fun onData(data: ByteArray) {
        service.listener?.onDataReceived(data)
    }

    override fun onMountPointSelected(name: String) {
        service.launch(Dispatchers.IO) {
           service.requestMountPoint(name)
        }
    }

    override fun onMountPoints(mountPoints: List<MountPoint>) {
        service.listener?.onMountPointsReceived(mountPoints)
    }

    /**
     * Closes the socket, waits 100 ms, then reopens it on the IO dispatcher, so the caller
     * suspends until the new connection attempt returns.
     */
    override suspend fun reconnectSocket() {
        withContext(Dispatchers.IO) {
            service.closeSocket()
            delay(100)
            service.connectSocket()
        }
    }

}
