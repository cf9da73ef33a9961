package json

import com.google.gson.Gson

/** Reads a stored JSON value into the given class. */
class JsonParser {
    fun <T> fromJson(type: Class<T>, json: String): T = Gson().fromJson(json, type)
}
