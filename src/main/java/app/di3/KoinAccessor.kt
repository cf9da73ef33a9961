/*
 * Supplies the global Koin container, or throws IllegalStateException when Koin hasn't started.
 */
package app.di3

import org.koin.core.Koin
import org.koin.core.context.GlobalContext

interface KoinAccessor {

    fun getKoin(): Koin {
        return GlobalContext.getOrNull()
            ?: error("KoinApplication has not been started")
    }
}
