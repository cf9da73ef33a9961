/*
 * Exception that always carries a message given at construction.
 */
package app.exception

class StringMessageException(msg: String) : Exception(msg)
