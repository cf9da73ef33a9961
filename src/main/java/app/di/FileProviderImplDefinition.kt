package app.di

import android.content.Context
import app.file.FileProviderImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin `single` definition for [FileProviderImpl]. */
val fileProviderImplDefinition: Scope.(ParametersHolder) -> FileProviderImpl = {
    FileProviderImpl(get<Context>())
}
