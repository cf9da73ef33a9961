package backdoor

import android.view.View
import androidx.navigation.ActionOnlyNavDirections
import app.helpers.AppUtils
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.ui.offset.connection.LaserOffsetNoDeviceFragment

/** Long press on the logo: opens the connect screen although no laser is listed. */
class NoDeviceNavigationHandler(val fragment: LaserOffsetNoDeviceFragment) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        AppUtils.navigate(
            ActionOnlyNavDirections(R.id.action_laserOffsetNoDeviceFragment_to_laserOffsetConnectToDeviceFragment),
            fragment
        )
        return true
    }
}
