/*
 * Session holder for the standard laser offset, with no computation of its own.
 */
package app.offset.laser3

import com.belredor.eostoolspro.service.offset.LaserOffsetMeasurementData

class StandardOffset: SessionHolder<LaserOffsetMeasurementData.Standard>(
    LaserOffsetMeasurementData.Standard()
)
