/*
 * Contract for a device link that takes a nullable state listener and can be started.
 */
package app.device

import ntrip.ConnectionState

interface DeviceConnection {

    fun setListener(listener: ConnectionState?)

    fun start()
}
