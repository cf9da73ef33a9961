package app.di

import app.status.location.FusedLocationLiveData
import app.status.location.GpsLocationLiveData
import com.belredor.eostoolspro.ui.status.mapview.LocationViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin `viewModel` definition for [LocationViewModel]. */
val locationViewModelDefinition: Scope.(ParametersHolder) -> LocationViewModel = {
    LocationViewModel(
        get(), get(), get(), get(), get(), get(), get(), get<GpsLocationLiveData>(), get<FusedLocationLiveData>()
    )
}
