package app.di

import app.data.viewmodel.DataMessageCacheViewModel
import app.gnss.model.GeoInfoProvider
import app.nmea.GeoInfoParser
import app.receiver.ReceiverInfoViewModel
import app.satellite.status.SatelliteViewModel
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
        // status
        viewModel(definition = statusPositionViewModelDefinition)
        viewModel(definition = locationViewModelDefinition)
        viewModel { SatelliteViewModel(get()) }
        viewModel { DataMessageCacheViewModel(get()) }
        viewModel { ReceiverInfoViewModel(get(), get(), get(), get()) }
    }

    val modules: List<Module> = listOf(appModule, ConnectionModules.module)
}
