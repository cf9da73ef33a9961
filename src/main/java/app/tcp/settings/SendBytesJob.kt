/*
 * Sends one byte array through the owner's bound service, only while it is running.
 */
package app.tcp.settings

class SendBytesJob(private val owner: RawTcpServerImpl, private val bytes: ByteArray) {
    operator fun invoke() {
        val service = owner.service ?: return
        if (service.isRunning()) {
            service.send(bytes)
        }
    }
}
