/*
 * Lets an implementer report whether it may currently be dismissed.
 */
package app.dialog

interface Dismissible {
    fun isDismissible(): Boolean
}
