/*
 * Declares what the location views read from a view model: unit type, expanded state and its
 * events, location and HRMS streams, and the offset flag.
 */
package app.gnss.view

import androidx.lifecycle.LiveData
import app.event.Event
import app.location.LocationValues
import com.belredor.model.settings.UnitType

interface LocationViewModel2 {
    fun getUnitType(): UnitType
    fun setDetailsExpanded(expanded: Boolean)
    fun isExpanded(): Boolean
    fun getExpandedEvent(): LiveData<Event<Boolean>>
    val location: LiveData<LocationValues>
    fun isOffsetInUse(): Boolean
    fun getHrms(): LiveData<Double>
}
