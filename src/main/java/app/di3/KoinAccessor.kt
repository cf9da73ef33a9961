package app.di3

import registry.ListUtils
import container.Scope

interface KoinAccessor {

    fun getKoin(): Scope {
        // Throws IllegalStateException while no instance is set.
        return ListUtils.instance
            ?: error("KoinApplication has not been started")
    }
}
