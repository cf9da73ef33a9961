package app.gnss.view

/**
 * Contract for view models whose device reading and blinking can be stopped.
 */
interface Refreshable {
    fun stopReadingService()
    fun stopBlinking()
}
