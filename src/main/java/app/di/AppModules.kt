/*
 * Declares the app's Koin graph as one module and exposes it together with the connection module.
 * Each entry says how a type is built: single and singleOf keep one shared instance, viewModel and
 * viewModelOf create view models kept per ViewModelStoreOwner, and factory builds a new object on
 * every request. A trailing bind makes the same instance available under a second type.
 * Constructor-reference forms such as singleOf(::X) fill every parameter with get(), so each
 * parameter type needs its own definition in one of the loaded modules.
 */
package app.di

import org.koin.android.ext.koin.androidContext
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
import app.alarm.ui2.AlarmConfigViewModel
import app.altitude.AltitudeConfigViewModel
import app.data.DataMessagesCache
import app.data.InMemoryDataMessagesCache
import app.differential.DifferentialStatusViewModel
import app.differential.DifferentialViewModel
import app.differential.ntrip.NtripStatusViewModel
import app.gallenor.DevicesViewModel
import app.gnss.DifferentialManager
import app.data.viewmodel.DataMessageCacheViewModel
import app.gnss.model.GeoInfoProvider
import app.helpers.NetworkConnectivityLiveData
import app.ixtatro.GeoidSettings
import app.location2.CachedLocationSource
import app.location2.EosLocationProcessor
import app.nmea.GeoInfoParser
import app.featureflags.RemoteConfigSource
import app.rating.AppStatusSource
import app.rating.StoreLauncher
import app.rawdata.RawDataManager
import app.reading.ReadingForwarder
import app.receiver.ReceiverInfoViewModel
import app.satellite.status.SatelliteViewModel
import app.service2.AppComponents
import app.settings.AppPreferences
import app.settings.SettingsStore
import app.settings.units.UnitSettingsViewModel
import app.tcp.settings.RawTcpServerControl
import app.tcp.settings.RawTcpServerImpl
import app.tcp.settings.TcpServerControl
import app.tcp.settings.TcpServerImpl
import app.tcp.settings.TcpServerSettingsRepository
import app.tcpserver.TcpServersViewModel
import app.ui.zalbelor.ZalbeLorViewModel
import app.web.ServiceController
import coordinates.CoordinateViewModel
import web.WebViewModel
import app.profiles.AlarmConfigProfilesManager
import app.file.FileProvider
import app.file.FileProviderImpl
import app.profiles.ZalbeLorProfilesManager
import app.settings.ProfilePreferences
import device.connection.ConnectionModules
import location.SettingsViewModel
import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.core.module.dsl.viewModel
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.bind
import org.koin.dsl.module
import preferences.AlarmPreferences
import preferences.UserPrefsKey

/** Every app definition, loaded by KoinSetupLambda after the Android context. */
object AppModules {
    /**
     * Definitions are looked up when requested, not in declaration order, so an entry may depend
     * on one declared further down. Singles are built lazily on their first request.
     */
    private val appModule = module {
        single(definition = alarmSettingsDefinition)
        single(definition = appUtilsDefinition)
        single(definition = bluetoothEnablerDefinition)
        single(definition = clipboardHelperDefinition)
        // The settings home's SettingsViewModel asks for AppStatusSource, and this bind answers
        // with the same instance. StoreLauncher and RemoteConfigSource are supplied to it the same
        // way further down.
        single(definition = deviceAppStatusDefinition) bind AppStatusSource::class
        single(definition = fileProviderImplDefinition)
        single(definition = fusedLocationLiveDataDefinition)
        single(definition = gpsLocationLiveDataDefinition)
        single(definition = listUtilsDefinition)
        single(definition = networkApiClientDefinition) bind app.network.NetworkApi::class
        single(definition = networkConnectorDefinition)
        single(definition = networkRepositoryDefinition)
        single(definition = permissionProviderDefinition)
        single(definition = playStoreLauncherDefinition) bind StoreLauncher::class
        single(definition = requestStateDefinition)
        single(definition = tcpServerSettingsStoreDefinition) bind TcpServerSettingsRepository::class
        single(definition = zalbeLorSettingsDefinition)
        // Registered under GeoInfoProvider only, so a request for GeoInfoParser itself finds no
        // definition.
        single<GeoInfoProvider> { GeoInfoParser() }
        // AlarmRepository and AlarmStorage are type aliases of AppPreferences, so requests for
        // them get this one instance.
        singleOf(::AppPreferences)
        singleOf(::AlarmPreferences)
        singleOf(::UserPrefsKey)
        singleOf(::SettingsStore)
        // This is a single, not a view model. The position tab's StatusViewModel and the settings
        // home's SettingsViewModel both receive this same instance, and it is not tied to any
        // screen's lifecycle.
        singleOf(::SettingsViewModel)
        singleOf(::GeoidSettings)
        // Both view model definitions that ask for DataMessagesCache receive this in-memory
        // instance.
        singleOf(::InMemoryDataMessagesCache) bind DataMessagesCache::class
        singleOf(::CachedLocationSource)
        singleOf(::EosLocationProcessor)
        singleOf(::DifferentialManager)
        singleOf(::TcpServerImpl) bind TcpServerControl::class
        singleOf(::ServiceController)
        singleOf(::RawDataManager)
        singleOf(::ReadingForwarder)
        singleOf(::NetworkConnectivityLiveData)
        singleOf(::AppComponents)
        // Written with its package because the imported SettingsViewModel name refers to
        // location.SettingsViewModel.
        single { app.gallenor.SettingsViewModel(get()) }
        viewModel(definition = atlasSubscriptionViewModelDefinition)
        viewModel(definition = locationViewModelDefinition)
        viewModel(definition = mainActivityViewModelDefinition)
        viewModel(definition = tabSelectionViewModelDefinition)
        viewModel(definition = statusViewModelDefinition)
        viewModel(definition = statusPositionViewModelDefinition)
        viewModel(definition = terminalViewModelDefinition)
        // This is the app.alarm.ui2 class. The app.alarm.ui class of the same name, which the
        // alarms-screen switch listeners cast to, is registered separately further down.
        viewModelOf(::AlarmConfigViewModel)
        viewModelOf(::AltitudeConfigViewModel)
        viewModelOf(::CoordinateViewModel)
        viewModelOf(::DevicesViewModel)
        viewModelOf(::DifferentialStatusViewModel)
        viewModelOf(::DifferentialViewModel)
        viewModelOf(::NtripStatusViewModel)
        viewModelOf(::ReceiverInfoViewModel)
        viewModelOf(::SatelliteViewModel)
        viewModelOf(::UnitSettingsViewModel)
        // This is the app.ui.zalbelor class. app.zalbelor.ui.ZalbeLorViewModel is a different
        // class, registered in the datum group.
        viewModelOf(::ZalbeLorViewModel)
        // tcpweb
        single<RemoteConfigSource>(definition = firebaseRemoteConfigSourceDefinition)
        singleOf(::RawTcpServerImpl) bind RawTcpServerControl::class
        viewModelOf(::TcpServersViewModel)
        viewModelOf(::WebViewModel)
        // geo
        single { AlarmConfigProfilesManager(get()) }
        // Each get() takes its type from the matching constructor parameter, so this needs a
        // definition for each of the three parameter types.
        viewModel { app.alarm.ui.AlarmConfigViewModel(get(), get(), get()) }
        viewModel(definition = zalbeLorViewModelDefinition)
        // status
        viewModelOf(::DataMessageCacheViewModel)
        // settings
        viewModel(definition = settingsViewModelDefinition)
        // laser
        single { PlatformUtil(androidContext()) }
        // The store also answers requests for LaserBelviNoManager, so both share one instance.
        single { BelviNoStore(androidContext()) } bind LaserBelviNoManager::class
        // Only LaserOffsetController is registered, so callers must ask for the interface and not
        // for LaserOffsetControllerImpl.
        single<LaserOffsetController> { LaserOffsetControllerImpl(get()) }
        single(definition = rangeBacksightOffsetDefinition)
        single { StandardOffset() }
        single { RangeRangeIntersectOffset() }
        single { RbOffsetRepository(get(), get<RangeBacksightOffset>()) }
        // This is a factory, not a viewModel: each request builds a new
        // offset.LaserOffsetViewModel that no ViewModelStore keeps or clears.
        factory { offset.LaserOffsetViewModel(get(), get(), get(), get()) }
        viewModel(definition = laserOffsetViewModelDefinition)
        viewModel(definition = offsetViewModelDefinition)
        viewModel(definition = offsetEditViewModelDefinition)
        viewModel(definition = laserOffsetCoordinateViewModelDefinition)
        viewModel(definition = laserDistanceViewModelDefinition)
        viewModel(definition = laserBelviNoViewModelDefinition)
        // The import aliases keep apart two classes that are both named LaserOffsetViewModel, one
        // in app.laser.offset2 and one in app.offset.laser2.
        viewModelOf(::BacksightLaserOffsetViewModel)
        viewModelOf(::IntersectLaserOffsetViewModel)
        viewModelOf(::CorrectionBacksightViewModel)
        viewModelOf(::BacksightCoordinateEditor)
        viewModelOf(::BacksightTargetEditor)
        viewModelOf(::FireAtTargetCorrectionViewModel)
        viewModelOf(::FireAtTargetOffsetCorrectionViewModel)
        viewModelOf(::LaserOffsetTargetViewModel)
        // differential
        single { app.settings.ProfilePreferences(get()) }
        single { app.profiles.DifferentialProfilesManager(get()) }
        viewModel { radiostatus.RadioStatusViewModel(get()) }
        viewModel { app.differential.ntrip.NtripSetupViewModel(get(), get()) }
        viewModel(definition = differentialProfileFileHandlerDefinition)
        // datum
        singleOf(::ZalbeLorProfilesManager)
        // FileProvider requests are served by the container's FileProviderImpl, so both types give
        // the same object as long as that definition is a single.
        single<FileProvider> { get<FileProviderImpl>() }
        viewModel { app.zalbelor.ui.ZalbeLorViewModel(get(), get()) }
        single<app.network.NetworkApi> { get<app.network.NetworkApiClient>() }
    }

    /**
     * Koin resolves across all loaded modules, so appModule entries may depend on types that only
     * the connection module provides.
     */
    val modules: List<Module> = listOf(appModule, ConnectionModules.module)
}
