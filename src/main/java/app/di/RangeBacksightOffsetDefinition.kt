package app.di

import app.offset.laser3.RangeBacksightOffset
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin `single` definition for [RangeBacksightOffset]. */
val rangeBacksightOffsetDefinition: Scope.(ParametersHolder) -> RangeBacksightOffset = {
    RangeBacksightOffset(get())
}
