/*
 * Extension getters and setters on the preferences that ServiceRegistry returns for this context.
 * They keep the datum shift switch as a boolean and the stored corrections as a Gson JSON string.
 */
package com.belredor.eostoolspro.service.zalbelor

import app.core.ServiceRegistry
import app.settings.AppPreferences
import com.google.gson.Gson

/** The datum shift values in the app preferences, under the keys ZalbeLorSettings uses. */
fun AppPreferences.getUseZalbeLorOffset(): Boolean =
    ServiceRegistry.getPreferences(context).getBoolean("useoffsets", false)

/**
 * apply updates the in-memory preferences at once and writes to disk in the background.
 */
fun AppPreferences.setUseZalbeLorOffset(value: Boolean) {
    ServiceRegistry.getPreferences(context).edit().putBoolean("useoffsets", value).apply()
}

/**
 * Returns null when nothing is stored. Malformed JSON makes Gson throw rather than return null.
 */
fun AppPreferences.getZalbeLorCorrection(): ZalbeLorManager.StoredCorrections? =
    ServiceRegistry.getPreferences(context).getString("datum_shift_correction", null)
        ?.let { Gson().fromJson(it, ZalbeLorManager.StoredCorrections::class.java) }

fun AppPreferences.setZalbeLorCorrection(value: ZalbeLorManager.StoredCorrections) {
    ServiceRegistry.getPreferences(context).edit().putString("datum_shift_correction", Gson().toJson(value)).apply()
}
