package app.network

import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * this class is implementation of Retrofit API for download of files from servers
 */
class NetworkApiClient : NetworkApi {
    val api: NetworkApi

    init {
        // Lenient parsing lets Gson accept JSON that strict mode rejects, such as unquoted names
        // or single-quoted strings.
        val gson = GsonBuilder()
            .setLenient()
            .create()

        // Connect, read and write each time out after 30 seconds.
        val retrofit = Retrofit.Builder()
            .client(OkHttpClient().newBuilder()
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .build())
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()

        api = retrofit.create(NetworkApi::class.java)
    }

    /**
     * Returns an unexecuted Call; nothing is sent until the caller runs execute or enqueue.
     */
    override fun downloadFile(fileUrl: String): Call<ResponseBody> {
        return api.downloadFile(fileUrl)
    }

    companion object {
        /** Base URL of the geoid file server; read when a client is created. */
        @JvmStatic
        var baseUrl: String = "https://files.example/"
    }
}
