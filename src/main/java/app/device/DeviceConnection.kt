package app.device

import connection.ConnectionState

interface DeviceConnection {

    /**
     * Accepts null for the listener.
     */
    fun setListener(listener: ConnectionState?)

    fun start()
}
