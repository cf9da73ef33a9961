package app.di

import app.gnss.model.GeoInfoProvider
import app.nmea.GeoInfoParser
import app.featureflags.RemoteConfigSource
import app.rawdata.RawDataManager
import app.tcp.settings.RawTcpServerControl
import app.tcp.settings.RawTcpServerImpl
import app.tcp.settings.TcpServerControl
import app.tcp.settings.TcpServerImpl
import app.tcp.settings.TcpServerSettingsRepository
import app.tcpserver.TcpServersViewModel
import app.web.ServiceController
import org.koin.android.ext.koin.androidContext
import web.WebViewModel
import device.connection.ConnectionModules
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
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
        // settings
        viewModel(definition = settingsViewModelDefinition)
        viewModel(definition = coordinateViewModelDefinition)
        viewModel(definition = unitSettingsViewModelDefinition)
        // tcpweb
        single<RemoteConfigSource>(definition = firebaseRemoteConfigSourceDefinition)
        single<TcpServerSettingsRepository>(definition = tcpServerSettingsStoreDefinition)
        single { RawDataManager(get()) }
        single<TcpServerControl> { TcpServerImpl(androidContext(), get(), get()) }
        single<RawTcpServerControl> { RawTcpServerImpl(androidContext(), get(), get()) }
        single { ServiceController(androidContext(), get(), get()) }
        viewModel { TcpServersViewModel(get(), get(), get(), get()) }
        viewModel { WebViewModel(androidContext(), get()) }
    }

    val modules: List<Module> = listOf(appModule, ConnectionModules.module)
}
