package preferences

import android.content.Context
import app.core.ServiceRegistry
import com.belredor.model.settings.MagneticDeclinationType

/**
 * Laser offset settings kept in the shared preferences file under "key." names.
 */
class UserPrefsKey(val context: Context) {

    /**
     * Stored by name under "key.magnetic_declination_type"; a missing or unknown name gives MANUAL.
     */
    fun getMagneticDeclinationType(): MagneticDeclinationType = try {
        MagneticDeclinationType.valueOf(
            ServiceRegistry.getPreferences(context).getString("key.magnetic_declination_type", null) ?: ""
        )
    } catch (e: IllegalArgumentException) {
        MagneticDeclinationType.MANUAL
    }
}
