/*
 * Exception that can be created with or without a message.
 */
package app.exception

class DefaultMessageException: Exception {
    constructor() {}
    constructor(msg: String) : super(msg) {}
}
