/*
 * Receives a result or an error and returns whether it was taken.
 */
package app.sync

interface Acceptor<R> {
    fun accept(result: Any?, error: Any?): Boolean
}
