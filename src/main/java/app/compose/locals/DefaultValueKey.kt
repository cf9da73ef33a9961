/*
 * Sealed base key holding a lambda that supplies its default value.
 */
package app.compose.locals

sealed class DefaultValueKey<T>(
    val valueProvider: () -> T
)
