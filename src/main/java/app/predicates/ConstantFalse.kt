/*
 * Function object returning false wherever a () -> Boolean is expected.
 */
package app.predicates

object ConstantFalse : () -> Boolean {
    override fun invoke(): Boolean = false
}
