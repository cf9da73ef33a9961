package app.settings

import android.content.Context
import app.core.ServiceRegistry

/**
 * Declares nothing of its own; preferences are read through ServiceRegistry.getPreferences(context).
 */
class SettingsStore(val context: Context) {

    
}
