package app.di

import android.content.Context
import clipboard.subscription.ClipboardHelper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin `single` definition for [ClipboardHelper]. */
val clipboardHelperDefinition: Scope.(ParametersHolder) -> ClipboardHelper = {
    ClipboardHelper(get<Context>())
}
