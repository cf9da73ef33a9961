package app.network

import android.content.Context
import com.belredor.model.altitude.GeoidCountry
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** Gives the list of countries with their geoid models, read from the file server. */
class RemoteConfigsRepository(val context: Context) {

    private val api: NetworkApi = NetworkApiClient()

    /** Returns an empty list when the list can not be read. */
    fun getCountries(): List<GeoidCountry> = try {
        val json = api.downloadFile(COUNTRIES_URL).execute().body()?.string()
        Gson().fromJson<List<GeoidCountry>>(json, object : TypeToken<List<GeoidCountry>>() {}.type) ?: emptyList()
    } catch (e: Exception) {
        e.printStackTrace()
        emptyList()
    }

    companion object {
        private const val COUNTRIES_URL = "geoid/countries.json"
    }
}
