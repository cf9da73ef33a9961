/*
 * Passes text commands straight through to the reading controller's sendCommand2.
 */
package app.reading

import app.service.ReadingController

class ReadingForwarder(private val service: ReadingController) {
    fun send(command: String) {
        service.sendCommand2(command)
    }
}
