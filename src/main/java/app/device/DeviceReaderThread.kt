package app.device

abstract class DeviceReaderThread<DEVICE> : Thread() {

    /**
     * Receives raw bytes, text messages, errors and the link coming up from the reader thread.
     */
    interface DataListener {
        fun onData(data: ByteArray)
        fun onMessage(msg: String?)
        fun onError(e: Exception?)
        fun onConnected()
    }
}
