package app.di

import clipboard.subscription.AtlasSubscriptionViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin `viewModel` definition for [AtlasSubscriptionViewModel]. */
val atlasSubscriptionViewModelDefinition: Scope.(ParametersHolder) -> AtlasSubscriptionViewModel = {
    AtlasSubscriptionViewModel(get(), get(), get())
}
