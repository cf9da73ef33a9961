/*
 * Koin definition that builds a TruPulseConnection from the container's Context.
 */
package device.connection

import org.koin.core.definition.Definition

internal val TruPulseConnectionFactory: Definition<TruPulseConnection> = {
    TruPulseConnection(context = get())
}
