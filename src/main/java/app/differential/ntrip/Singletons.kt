/*
 * Sealed type with exactly two object cases, so when checks over it can be exhaustive.
 */
package app.differential.ntrip

internal sealed class Singletons {
    object FirstSingleton : Singletons()

    object SecondSingleton : Singletons()
}
