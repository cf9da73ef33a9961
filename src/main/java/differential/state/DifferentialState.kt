/*
 * Models the connection settings for three kinds of differential source as a closed set of mutable
 * data classes, one per kind. Each variant answers hasAnyValue by checking only its own text
 * fields, so the autoStart flag, the static position and the mount point list never count as a
 * value.
 */
package differential.state

import com.belredor.model.differential.MountPoint
import com.google.android.gms.maps.model.LatLng

sealed class DifferentialState {
    // True when at least one of the connection fields is filled in
    abstract fun hasAnyValue(): Boolean

    data class NtripDifferentialState(
        var ip: String? = null,
        var port: String? = null,
        var login: String? = null,
        var password: String? = null,
        var mountpoint: String? = null,
        var autoStart: Boolean? = false,
        var useStaticGga: LatLng? = null,
        var httpsEnabled: Boolean? = false,
        val listOfMountPoints: List<MountPoint> = emptyList(),
    ) : DifferentialState() {
        override fun hasAnyValue(): Boolean {
            // Only the five text fields count, and a blank string counts the same as null: with ip
            // = " " and the rest null, the result is false.
            return !(ip.isNullOrBlank() && port.isNullOrBlank() && login.isNullOrBlank() && password.isNullOrBlank() && mountpoint.isNullOrBlank())
        }
    }


    data class DipDifferentialState(
        var ip: String? = null,
        var port: String? = null,
        var autoStart: Boolean? = false,
    ) : DifferentialState() {
        override fun hasAnyValue(): Boolean {
            return !(ip.isNullOrBlank() && port.isNullOrBlank())
        }
    }

    data class RadioDifferentialState(
        var deviceName: String? = null,
        var deviceAddress: String? = null,
        var autoStart: Boolean? = false,
    ) : DifferentialState() {
        override fun hasAnyValue(): Boolean {
            return !(deviceName.isNullOrBlank() && deviceAddress.isNullOrBlank())
        }
    }
}
