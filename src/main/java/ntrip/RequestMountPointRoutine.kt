/*
 * Wraps one mount point request to the service as a suspending callable object.
 */
package ntrip

import com.belredor.eostoolspro.service.differential.ntipdip.NtripDipDifferentialConnectionService

class RequestMountPointRoutine(private val service: NtripDipDifferentialConnectionService, private val mountPoint: String) {

    suspend operator fun invoke() {
        service.requestMountPoint(mountPoint)
    }
}
