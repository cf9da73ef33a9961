package app.di

import app.gnss.model.GeoInfoProvider
import app.nmea.GeoInfoParser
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
        // differential
        single { app.settings.ProfilePreferences(get()) }
        single { app.profiles.DifferentialProfilesManager(get()) }
        viewModel { radiostatus.RadioStatusViewModel(get()) }
        viewModel { app.differential.ntrip.NtripSetupViewModel(get(), get()) }
        viewModel(definition = differentialProfileFileHandlerDefinition)
        // settings
        viewModel(definition = settingsViewModelDefinition)
        viewModel(definition = coordinateViewModelDefinition)
        viewModel(definition = unitSettingsViewModelDefinition)
    }

    val modules: List<Module> = listOf(appModule, ConnectionModules.module)
}
