/*
 * Contract for an offset screen that exposes its current unit type and a MutableLiveData of
 * unspecified element type.
 */
package app.gnss.view

import com.belredor.model.settings.UnitType

interface OffsetScreenState {
    fun getUnitType(): UnitType
    val liveData: androidx.lifecycle.MutableLiveData<*>
}
