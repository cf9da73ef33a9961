package app.di

import app.alarm.ui2.AlarmConfigViewModel
import app.altitude.AltitudeConfigViewModel
import app.data.DataMessagesCache
import app.data.InMemoryDataMessagesCache
import app.differential.DifferentialStatusViewModel
import app.differential.DifferentialViewModel
import app.differential.ntrip.NtripStatusViewModel
import app.gallenor.DevicesViewModel
import app.gnss.DifferentialManager
import app.gnss.model.GeoInfoProvider
import app.helpers.NetworkConnectivityLiveData
import app.ixtatro.GeoidSettings
import app.location2.CachedLocationSource
import app.location2.EosLocationProcessor
import app.nmea.GeoInfoParser
import app.featureflags.RemoteConfigSource
import app.rating.AppStatusSource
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
    private val appModule = module {
        single(definition = alarmSettingsDefinition)
        single(definition = appUtilsDefinition)
        single(definition = bluetoothEnablerDefinition)
        single(definition = clipboardHelperDefinition)
        single(definition = deviceAppStatusDefinition) bind AppStatusSource::class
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
        single(definition = tcpServerSettingsStoreDefinition) bind TcpServerSettingsRepository::class
        single(definition = zalbeLorSettingsDefinition)
        single<GeoInfoProvider> { GeoInfoParser() }
        singleOf(::AppPreferences)
        singleOf(::AlarmPreferences)
        singleOf(::UserPrefsKey)
        singleOf(::SettingsStore)
        singleOf(::SettingsViewModel)
        singleOf(::GeoidSettings)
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
        viewModel(definition = atlasSubscriptionViewModelDefinition)
        viewModel(definition = locationViewModelDefinition)
        viewModel(definition = mainActivityViewModelDefinition)
        viewModel(definition = tabSelectionViewModelDefinition)
        viewModel(definition = statusViewModelDefinition)
        viewModel(definition = statusPositionViewModelDefinition)
        viewModel(definition = terminalViewModelDefinition)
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
        viewModelOf(::ZalbeLorViewModel)
        // tcpweb
        single<RemoteConfigSource>(definition = firebaseRemoteConfigSourceDefinition)
        singleOf(::RawTcpServerImpl) bind RawTcpServerControl::class
        viewModelOf(::TcpServersViewModel)
        viewModelOf(::WebViewModel)
        // geo
        single { AlarmConfigProfilesManager(get()) }
        viewModel { app.alarm.ui.AlarmConfigViewModel(get(), get(), get()) }
        viewModel(definition = zalbeLorViewModelDefinition)
        // datum
        singleOf(::ProfilePreferences)
        singleOf(::ZalbeLorProfilesManager)
        single<FileProvider> { get<FileProviderImpl>() }
        viewModel { app.zalbelor.ui.ZalbeLorViewModel(get(), get()) }
        single<app.network.NetworkApi> { get<app.network.NetworkApiClient>() }
    }

    val modules: List<Module> = listOf(appModule, ConnectionModules.module)
}
