/*
 * Flag that carries a single Boolean, enabled.
 */
package app.helpers

internal class BoolFlag(val enabled: Boolean) : Flag
