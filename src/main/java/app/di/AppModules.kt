package app.di

import app.gnss.model.GeoInfoProvider
import app.nmea.GeoInfoParser
import device.connection.ConnectionModules
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.core.module.dsl.viewModelOf
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.bind
import app.helpers.PlatformUtil
import app.offset.settings.BelviNoStore
import app.offset.settings.LaserBelviNoManager
import app.offset.laser3.LaserOffsetController
import app.offset.laser3.LaserOffsetControllerImpl
import app.offset.laser3.RangeBacksightOffset
import app.offset.laser3.RangeRangeIntersectOffset
import app.offset.laser3.StandardOffset
import app.offset.rb.RbOffsetRepository
import app.laser.offset2.BacksightCoordinateEditor
import app.laser.offset2.LaserOffsetViewModel as BacksightLaserOffsetViewModel
import app.offset.laser2.LaserOffsetViewModel as IntersectLaserOffsetViewModel
import app.laser.offset2.BacksightTargetEditor
import app.laser.offset2.CorrectionBacksightViewModel
import app.offset.laser2.FireAtTargetCorrectionViewModel
import app.offset.laser2.FireAtTargetOffsetCorrectionViewModel
import app.offset.laser2.LaserOffsetTargetViewModel
import org.koin.dsl.module

/** Every app definition, loaded by KoinSetupLambda after the Android context. */
object AppModules {
    private val appModule = module {
        single(definition = appUtilsDefinition)
        single(definition = bluetoothEnablerDefinition)
        single(definition = clipboardHelperDefinition)
        single(definition = deviceAppStatusDefinition)
        single(definition = fileProviderImplDefinition)
        single(definition = fusedLocationLiveDataDefinition)
        single(definition = gpsLocationLiveDataDefinition)
        single(definition = listUtilsDefinition)
        single(definition = networkApiClientDefinition)
        single(definition = networkConnectorDefinition)
        single(definition = networkRepositoryDefinition)
        single(definition = permissionProviderDefinition)
        single(definition = playStoreLauncherDefinition)
        single(definition = requestStateDefinition)
        single(definition = zalbeLorSettingsDefinition)
        single<GeoInfoProvider> { GeoInfoParser() }
        viewModel(definition = atlasSubscriptionViewModelDefinition)
        viewModel(definition = tabSelectionViewModelDefinition)
        viewModel(definition = statusViewModelDefinition)
        viewModel(definition = terminalViewModelDefinition)
        // laser
        single { PlatformUtil(androidContext()) }
        single { BelviNoStore(androidContext()) } bind LaserBelviNoManager::class
        single<LaserOffsetController> { LaserOffsetControllerImpl(get()) }
        single(definition = rangeBacksightOffsetDefinition)
        single { StandardOffset() }
        single { RangeRangeIntersectOffset() }
        single { RbOffsetRepository(get(), get<RangeBacksightOffset>()) }
        factory { offset.LaserOffsetViewModel(get(), get(), get(), get()) }
        viewModel(definition = laserOffsetViewModelDefinition)
        viewModel(definition = offsetViewModelDefinition)
        viewModel(definition = offsetEditViewModelDefinition)
        viewModel(definition = laserOffsetCoordinateViewModelDefinition)
        viewModel(definition = laserDistanceViewModelDefinition)
        viewModel(definition = laserBelviNoViewModelDefinition)
        viewModelOf(::BacksightLaserOffsetViewModel)
        viewModelOf(::IntersectLaserOffsetViewModel)
        viewModelOf(::CorrectionBacksightViewModel)
        viewModelOf(::BacksightCoordinateEditor)
        viewModelOf(::BacksightTargetEditor)
        viewModelOf(::FireAtTargetCorrectionViewModel)
        viewModelOf(::FireAtTargetOffsetCorrectionViewModel)
        viewModelOf(::LaserOffsetTargetViewModel)
    }

    val modules: List<Module> = listOf(appModule, ConnectionModules.module)
}
