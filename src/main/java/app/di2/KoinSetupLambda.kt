/*
 * Koin start-up block that installs an INFO-level Android logger, registers the application
 * context as a singleton, and then loads AppModules.modules. The context module is loaded before
 * the app modules. The load of the app modules is timed only when INFO logging is enabled.
 */
package app.di2

import android.content.Context
import app.di.AppModules
import com.belredor.eostoolspro.Application
import org.koin.android.logger.AndroidLogger
import org.koin.core.KoinApplication
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Definition
import org.koin.core.definition.Kind
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.logger.Level
import org.koin.core.module.Module
import org.koin.dsl.binds
import org.koin.dsl.module

@OptIn(KoinInternalApi::class)
class KoinSetupLambda(private val application: Application) : (KoinApplication) -> Unit {
    override fun invoke(koin: KoinApplication) {
        val scope = koin.koin
        scope.setupLogger(AndroidLogger(Level.INFO))
        val applicationContext = application.applicationContext
        if (scope.logger.isAt(Level.INFO)) {
            scope.logger.info("[init] declare Android Context")
        }
        // An android.app.Application context is bound as both Context and Application through the
        // DSL.
        if (applicationContext is android.app.Application) {
            scope.loadModules(
                listOf(
                    module {
                        single { applicationContext } binds arrayOf(Context::class, android.app.Application::class)
                    }
                ), true
            )
        } else {
            // Otherwise, the module is built by hand with one singleton definition in the root
            // scope, bound to Context only.
            val createdAtStart = false
            val module = Module(createdAtStart)
            val definition: Definition<Context> = { applicationContext }
            val rs = scope.scopeRegistry.rootScope.scopeQualifier
            val type = Context::class


            val factory = SingleInstanceFactory(BeanDefinition(rs, type, null, definition, Kind.Singleton, emptyList()))
            module.indexPrimaryType(factory)
            // createdAtStart is false, so this branch never runs and the singleton is created on
            // first request.
            if (createdAtStart) {
                module.prepareForCreationAtStart(factory)
            }
            scope.loadModules(listOf(module), true)
        }
        if (scope.logger.isAt(Level.INFO)) {
            val start = System.nanoTime()
            scope.loadModules(AppModules.modules, true)
            // Dividing nanoseconds by 1E06 gives milliseconds as a Double; for example, 2,500,000
            // ns logs 2.5 ms.
            val duration = (System.nanoTime() - start) / 1E06
            // The count covers every registered instance factory, including the context singleton.
            val count = scope.instanceRegistry.instances.size
            scope.logger.info("loaded $count definitions - $duration ms")
        } else {
            scope.loadModules(AppModules.modules, true)
        }
    }


}
