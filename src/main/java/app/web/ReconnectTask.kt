/*
 * Runs on a timer thread and posts a HandlerTask with 6 to the holder's handler.
 */
package app.web

import java.util.TimerTask

class ReconnectTask(val service: WebServiceHolder): TimerTask() {
    companion object {
        const val INITIAL_RETRY = 0
    }

    override fun run() {
        service.handler?.post(HandlerTask(6, service))
    }
}
