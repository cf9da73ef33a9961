/*
 * Read-only set type that adds no members beyond Set.
 */
package app.persistent

interface ImmutableSet<E> : Set<E>, Collection<E>
