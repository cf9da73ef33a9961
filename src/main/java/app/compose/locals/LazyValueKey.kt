/*
 * The concrete key type, passing its default-value lambda to the base.
 */
package app.compose.locals

class LazyValueKey<T>(valueProvider: () -> T) : DefaultValueKey<T>(valueProvider)
