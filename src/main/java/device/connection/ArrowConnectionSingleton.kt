/*
 * Koin definition that returns a new ArrowConnection under the ReadingController type.
 */
package device.connection

import app.service.ReadingController
import org.koin.core.definition.Definition

val ArrowConnectionSingleton: Definition<ReadingController> = {
    ArrowConnection(context = get())
}
