package app.di

import app.featureflags.FirebaseRemoteConfigSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin `single` definition for [FirebaseRemoteConfigSource]. */
val firebaseRemoteConfigSourceDefinition: Scope.(ParametersHolder) -> FirebaseRemoteConfigSource = {
    FirebaseRemoteConfigSource()
}
