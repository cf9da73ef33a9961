/*
 * Exception whose only constructor takes a message, passed to Exception.
 */
package app.exception

class MessageException(msg: String) : Exception(msg)
