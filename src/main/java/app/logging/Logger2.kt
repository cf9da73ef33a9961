/*
 * Filters messages by level and hands those that pass to the subclass's write.
 */
package app.logging

abstract class Logger2(var level: LogLevel) {

    fun debug(msg: String) = log(msg, LogLevel.DEBUG)

    fun info(msg: String) = log(msg, LogLevel.INFO)

    abstract fun write(msg: String, logLevel: LogLevel)

    fun log(msg: String, logLevel: LogLevel) {
        if (isEnabled(logLevel))
            write(msg, logLevel)
    }

    /**
     * Passes levels at or after the set level in declaration order: with INFO, DEBUG is dropped
     * while INFO and ERROR pass.
     */
    fun isEnabled(logLevel: LogLevel) =
        level.ordinal <= logLevel.ordinal

    fun logLazy(lazyMessage: () -> String) {
        if (isEnabled(LogLevel.DEBUG))
            log(lazyMessage(), LogLevel.DEBUG)
    }
}
