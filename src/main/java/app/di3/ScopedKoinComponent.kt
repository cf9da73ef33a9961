/*
 * Extends the global Koin accessor with a required ScopeHandle property.
 */
package app.di3

import scoping.ScopeHandle

interface ScopedKoinComponent : KoinAccessor {
    val scope : ScopeHandle
    }
