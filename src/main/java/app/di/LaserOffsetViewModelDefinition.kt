package app.di

import app.data.DataMessagesCache
import app.zalbelor.ZalbeLorSettings
import app.helpers.PlatformUtil
import app.offset.settings.BelviNoStore
import laser.offset.LaserOffsetViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin `viewModel` definition for [LaserOffsetViewModel]. */
val laserOffsetViewModelDefinition: Scope.(ParametersHolder) -> LaserOffsetViewModel = {
    LaserOffsetViewModel(
        get(), get(), get<DataMessagesCache>(),
        get<ZalbeLorSettings>(),
        get(),
        get(),
        get<PlatformUtil>(),
        get<BelviNoStore>(),
        get(),
    )
}
