/*
 * Reads and writes altitude settings in the shared preferences obtained from ServiceRegistry. The
 * geoid model name and its file path are saved together, while the reference type and selected
 * country are read back by parsing stored strings with Gson, giving null when parsing fails.
 */
package app.settings

import android.content.Context
import app.core.ServiceRegistry
import com.belredor.model.altitude.AltitudeReferenceType
import com.belredor.model.altitude.GeoidCountry
import com.google.gson.Gson

class AppPreferences(val context: Context) {

    fun saveGeoidModel(geoidModel: String, pathToFile: String) {
        // Both keys go into one edit, so name and path are committed together; apply() writes in
        // the background.
        ServiceRegistry.getPreferences(context).edit()
            .putString("altitude_geoid_model_name", geoidModel)
            .putString("altitude_geoid_model_path", pathToFile)
            .apply()
    }

    fun readReferenceType(default: AltitudeReferenceType): AltitudeReferenceType? {
        val prefs = ServiceRegistry.getPreferences(context)
        // The altitude_reference_type key wins; settings_altitudreference is read only when it is
        // absent, and default serves just as getString's fallback.
        return if (prefs.contains("altitude_reference_type")) {
            val stored = prefs.getString("altitude_reference_type", default.name)
            // Uppercases and trims the text, so " abc" becomes "ABC", before Gson reads it as the
            // enum.
            val normalized = stored?.uppercase()?.let { it.trim() }
            val result = try {
                normalized?.let { Gson().fromJson(it, AltitudeReferenceType::class.java) }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            result as AltitudeReferenceType?
        } else {
            val stored = prefs.getString("settings_altitudreference", default.name)
            val normalized = stored?.uppercase()?.let { it.trim() }
            val result = try {
                normalized?.let { Gson().fromJson(it, AltitudeReferenceType::class.java) }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            result as AltitudeReferenceType?
        }
    }

    fun readGeoidCountry(): GeoidCountry? {
        val prefs = ServiceRegistry.getPreferences(context)
        val stored = prefs.getString("altitude_selected_country", null)
        val result = try {
            stored?.let { Gson().fromJson(it, GeoidCountry::class.java) }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        return result as GeoidCountry?
    }
}
