/*
 * Navigates away from the laser loading fragment once device discovery finishes. It is invoked
 * with the discovered list and picks the next screen from it.
 */
package app.laser.offset

import androidx.navigation.ActionOnlyNavDirections
import app.helpers.AppUtils
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.ui.offset.connection.LaserLoadingFragment

class LaserLoadingNavigator(val fragment: LaserLoadingFragment) : Function1<List<*>, Unit> {
    override fun invoke(devices: List<*>) {
        // An empty list opens the no-device screen; any other list, even one holding only nulls,
        // opens the connect screen.
        if (devices.isEmpty()) {
            AppUtils.navigate(
                ActionOnlyNavDirections(R.id.laserOffsetNoDeviceFragment),
                fragment
            )
        } else {
            AppUtils.navigate(
                ActionOnlyNavDirections(R.id.laserOffsetConnectToDeviceFragment),
                fragment
            )
        }
    }
}
