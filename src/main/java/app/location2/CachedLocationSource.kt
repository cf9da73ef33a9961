/*
 * Stores raw receiver bytes and parsed geo records in the shared DataMessagesCache. Each write is
 * switched onto the main dispatcher, so all cache updates from this source happen on the main
 * thread.
 */
package app.location2

import app.data.DataMessagesCache
import app.di3.KoinAccessor
import app.parser2.GeoDataHandler
import com.belredor.eostoolspro.parser.GeoInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CachedLocationSource(
    private val dataCache: DataMessagesCache
) : GeoDataHandler, KoinAccessor {

    override suspend fun parseData(data: ByteArray) = withContext(Dispatchers.Main) {
        dataCache.addRawMessage(data)
    }

    override suspend fun processGeoInfo(info: GeoInfo) = withContext(Dispatchers.Main) {
        dataCache.addGeoInfo(info)
    }
}
