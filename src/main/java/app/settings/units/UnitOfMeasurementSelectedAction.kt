/*
 * Click handler for a unit list item that passes the chosen UnitType straight to the fragment's
 * setUnitType.
 */
package app.settings.units

import com.belredor.eostoolspro.ui.settings.unitsofmeasurement.UnitOfMeasurementFragment
import com.belredor.model.settings.UnitType

class UnitOfMeasurementSelectedAction(private val fragment: UnitOfMeasurementFragment) : (UnitType) -> Unit {
    override fun invoke(itemType: UnitType) {
        val currentUnitType = UnitOfMeasurementFragment.defaultIndex
        fragment.setUnitType(itemType)
    }
}
