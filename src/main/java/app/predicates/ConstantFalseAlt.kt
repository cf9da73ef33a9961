/*
 * Another always-false function object, distinct by identity from ConstantFalse.
 */
package app.predicates

object ConstantFalseAlt : () -> Boolean {
    override fun invoke(): Boolean = false
}
