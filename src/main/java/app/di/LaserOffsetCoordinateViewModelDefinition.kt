package app.di

import app.data.DataMessagesCache
import app.zalbelor.ZalbeLorSettings
import app.offset.laser2.LaserOffsetCoordinateViewModel
import app.offset.laser3.LaserOffsetController
import app.offset.laser3.RangeRangeIntersectOffset
import app.offset.rb.RbOffsetRepository
import app.offset.settings.BelviNoStore
import app.service.ReadingController
import device.connection.TruPulseConnection
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin `viewModel` definition for [LaserOffsetCoordinateViewModel]. */
val laserOffsetCoordinateViewModelDefinition: Scope.(ParametersHolder) -> LaserOffsetCoordinateViewModel = {
    // Dependencies are resolved in this order, which differs from the constructor's parameter order.
    val readingController = get<ReadingController>()
    val truPulseConnection = get<TruPulseConnection>()
    val zalbeLorSettings = get<ZalbeLorSettings>()
    val dataMessagesCache = get<DataMessagesCache>()
    val laserOffsetController = get<LaserOffsetController>()
    val belviNoStore = get<BelviNoStore>()
    val rbOffsetRepository = get<RbOffsetRepository>()
    val rangeRangeIntersectOffset = get<RangeRangeIntersectOffset>()
    LaserOffsetCoordinateViewModel(
        truPulseConnection,
        readingController,
        dataMessagesCache,
        laserOffsetController,
        rangeRangeIntersectOffset,
        zalbeLorSettings,
        belviNoStore,
        rbOffsetRepository,
    )
}
