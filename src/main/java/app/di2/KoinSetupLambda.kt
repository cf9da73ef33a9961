package app.di2

import android.content.Context
import androidcontext.ApplicationDeclaration
import androidcontext.ContextDefinition
import androidx.fragment.app.Helpers
import app.di.AppModules
import app.logging.LogLevel
import com.belredor.eostoolspro.Application
import definitions.Definition
import dsl.ListUtils
import inject.ContainerSetup
import logcat.LogcatLogger
import modules.DefinitionModule
import scopes.ScopeQualifiers

class KoinSetupLambda(private val application: Application) : (ContainerSetup) -> Unit {
    override fun invoke(koin: ContainerSetup) {
        val scope = koin.container
        // The logger is set first so the init messages below use it.
        scope.logger = LogcatLogger(LogLevel.INFO)
        val applicationContext = application.applicationContext
        if (scope.logger.isAt(LogLevel.INFO)) {
            scope.logger.info("[init] declare Android Context")
        }
        // The context is registered as Application when it is one, otherwise as a plain Context in
        // the root scope.
        if (applicationContext is android.app.Application) {
            scope.loadModules(
                listOf(
                    ListUtils.module(ApplicationDeclaration(applicationContext))
                ), true
            )
        } else {
            val module = DefinitionModule(false)
            val definition = ContextDefinition(applicationContext)
            val rs = ScopeQualifiers.root
            val type = Context::class


            val factory = Helpers.registerSingle(Definition(rs, type, definition, 1), module)
            if (module.createdAtStart) {
                module.prepareForCreationAtStart(factory)
            }
            // Loaded before AppModules so their definitions can resolve the context.
            scope.loadModules(listOf(module), true)
        }
        if (scope.logger.isAt(LogLevel.INFO)) {
            // Timing is measured only when INFO is logged. Nanoseconds / 1E06 gives milliseconds,
            // e.g. 2_500_000 ns → 2.5.
            val start = System.nanoTime()
            scope.loadModules(AppModules.modules, koin.allowOverride)
            val duration = (System.nanoTime() - start) / 1E06
            // This counts every instance in the registry, including the context definition.
            val count = scope.registry.instances.size
            scope.logger.info("loaded $count definitions - $duration ms")
        } else {
            scope.loadModules(AppModules.modules, koin.allowOverride)
        }
    }


}
