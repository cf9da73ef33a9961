package app.offset.laser3

import com.belredor.eostoolspro.service.offset.LaserOffsetMeasurementData

/**
 * Only holds a range-range intersect session. Nothing is computed here.
 */
class RangeRangeIntersectOffset: SessionHolder<LaserOffsetMeasurementData.RangeRangeIntersect>(
    LaserOffsetMeasurementData.RangeRangeIntersect()
)
