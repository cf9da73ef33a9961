/*
 * Logger fixed at NONE whose write discards everything it receives.
 */
package app.logging

class NullLogger : Logger2(LogLevel.NONE) {

    override fun write(msg: String, logLevel: LogLevel) {}
}
