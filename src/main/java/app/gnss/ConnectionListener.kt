/*
 * Callbacks that a differential connection service reports to its owner: incoming bytes,
 * connection, mount-point list, correction start and disconnection with an optional cause.
 */
package app.gnss

import com.belredor.model.differential.DifferentialServerType
import com.belredor.model.differential.MountPoint

interface ConnectionListener {
    fun onDataReceived(byteArray: ByteArray)
    fun onConnected(differentialServerType: DifferentialServerType)
    fun onMountPointsReceived(parseMountPoints: List<MountPoint>)
    fun onCorrectionStarted()
    fun onDisconnected(failedWithException: Exception?)
}
