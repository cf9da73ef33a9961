/*
 * Contract through which views read the unit type and report a changed angle in degrees to an
 * offset view model.
 */
package app.gnss.view

import com.belredor.model.settings.UnitType

interface OffsetTarget {
    fun getUnitType(): UnitType

    fun onAngleChanged(value: Double)
}
