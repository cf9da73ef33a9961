/*
 * Abstraction that builds a StaticLayout from a StaticLayoutParams bundle of settings.
 */
package app.text

interface LayoutFactory {

    fun create(params: StaticLayoutParams): android.text.StaticLayout
}
