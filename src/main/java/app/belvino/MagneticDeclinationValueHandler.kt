package app.belvino

import app.core.ServiceRegistry
import com.belredor.eostoolspro.ui.offset.settings.LaserBelviNoFragment

class MagneticDeclinationValueHandler(val fragment: LaserBelviNoFragment) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // Throws on null or on a non-Number value.
        val float = (value as Number).toFloat()
        val preferences = ServiceRegistry.getAppPreferences(fragment.vm.laserBelviNoManager.store.provider.context)
        // Writes only when the value differs from the stored one, with 0.0 as the default, so
        // repeated values cause no preference write.
        val b = preferences.getFloat("key.magnetic_declination", 0.0f) != float
        if (b)
            ServiceRegistry.getAppPreferences(fragment.vm.laserBelviNoManager.store.provider.context)
                .edit().putFloat("key.magnetic_declination", float).apply()
    }
}
