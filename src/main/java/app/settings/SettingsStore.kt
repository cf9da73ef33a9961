package app.settings

import android.content.Context
import app.core.ServiceRegistry

/**
 * Declares nothing of its own, so all of its behaviour comes from ServiceRegistry.
 */
class SettingsStore(val context: Context) : ServiceRegistry(context) {

    
}
