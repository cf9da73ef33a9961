/*
 * Exception with no message or cause, recognised only by its type.
 */
package differential.error

class ServiceUnavailableException : Exception()
