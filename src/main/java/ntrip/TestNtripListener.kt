/*
 * Listener for the test service that forwards data, mount point lists and errors the same way as
 * the real one. It reports corrections started as soon as a mount point is selected, and only logs
 * a reconnect request instead of touching a socket.
 */
package ntrip

import android.util.Log
import com.belredor.eostoolspro.service.differential.ntipdip.TestNtripDipDifferentialConnectionService
import com.belredor.model.differential.MountPoint

class TestNtripListener(private val service: TestNtripDipDifferentialConnectionService) : NtripChannel.NtripListener {
    override fun onConnected() {
        service.listener?.onCorrectionStarted()
    }

    override fun onData(data: ByteArray) {
        service.listener?.onDataReceived(data)
    }

    override fun onError(e: Exception) {
        service.cleanup()
        service.listener?.onDisconnected(e)
    }

    override fun onMountPointSelected(name: String) {
        service.listener?.onCorrectionStarted()
    }

    override fun onMountPoints(mountPoints: List<MountPoint>) {
       service.listener?.onMountPointsReceived(mountPoints)
    }

    override suspend fun reconnectSocket() {
        Log.d("TestNtripService", "reconnectSocket ")
    }
}
