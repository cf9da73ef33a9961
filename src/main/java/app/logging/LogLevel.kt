/*
 * Severity levels whose declaration order is what Logger2 compares.
 */
package app.logging

enum class LogLevel {
    DEBUG,
    INFO,
    ERROR,
    NONE,
}
