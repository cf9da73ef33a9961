/*
 * Each invoke builds a new LayoutHelper around host.layout as read at that moment.
 */
package app.text

class CounterSupplier(val host: CounterHost) : () -> LayoutHelper {

    override fun invoke(): LayoutHelper {
        return LayoutHelper(host.layout)
    }
}
