/*
 * Koin definition that builds an ArrowConnection from the container's Context.
 */
package device.connection

import org.koin.core.definition.Definition

internal val ArrowConnectionFactory: Definition<ArrowConnection> = {
    ArrowConnection(context = get())
}
