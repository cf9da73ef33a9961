/*
 * Collects the Bluetooth connection definitions into one Koin module. Each is declared as a
 * single, so Koin keeps one instance per declared type.
 */
package device.connection

import org.koin.dsl.ModuleDeclaration

object ConnectionModules {

    private val ConnectionModuleDefinition: ModuleDeclaration = {
        single(definition = ArrowConnectionSingleton)
        single(definition = TruPulseConnectionFactory)
        single(definition = ArrowConnectionFactory)
    }

    val module = org.koin.dsl.module(moduleDeclaration = ConnectionModuleDefinition)
}
