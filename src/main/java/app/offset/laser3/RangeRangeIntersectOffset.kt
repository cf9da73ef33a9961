package app.offset.laser3

import com.belredor.eostoolspro.service.offset.LaserOffsetMeasurementData
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Only holds a range-range intersect session. Nothing is computed here.
 */
class RangeRangeIntersectOffset: SessionHolder<LaserOffsetMeasurementData.RangeRangeIntersect>(
    LaserOffsetMeasurementData.RangeRangeIntersect()
) {
    /** The current intersect data, as the map step reads it. */
    val intersectHolder get() = MutableStateFlow(session.data)
}
