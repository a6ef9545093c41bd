/*
 * Builds one Retrofit instance for the given base URL with a Gson converter, then creates each API
 * service from it once, at construction. Every service therefore shares one base URL and one date
 * format. The newsstands service is kept private and handed out through getCydenexService.
 */
package app.magazines.base.common.data.webservice.retrofit

import com.calnovo.baseapplication.common.data.webservice.configuration.api.CommerceApi
import com.calnovo.baseapplication.common.data.webservice.configuration.api.EntitlementApi
import com.calnovo.baseapplication.common.data.webservice.configuration.api.FulfillmentApi
import com.calnovo.baseapplication.common.data.webservice.configuration.api.LatestNewsApi
import com.calnovo.baseapplication.common.data.webservice.configuration.api.NewsstandsApi
import com.google.gson.GsonBuilder
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Holds the Retrofit instance of the backend (its base URL is the app's zenith_host setting) and
 * the services made from it.
 */
class RetrofitAdapter(baseUrl: String) {

    /**
     * Retrofit's builder rejects a base URL whose path does not end in "/", so constructing this
     * class fails on such a value.
     */
    val retrofitZenith: Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setDateFormat(DATE_FORMAT).create()))
        .build()

    val entitlementService: EntitlementApi = retrofitZenith.create(EntitlementApi::class.java)

    val fulfillmentService: FulfillmentApi = retrofitZenith.create(FulfillmentApi::class.java)

    val commerceService: CommerceApi = retrofitZenith.create(CommerceApi::class.java)

    val latestNewsApi: LatestNewsApi = retrofitZenith.create(LatestNewsApi::class.java)

    private val cydenexService = retrofitZenith.create(NewsstandsApi::class.java)

    fun getCydenexService(): NewsstandsApi = cydenexService

    companion object {
        /**
         * Gson reads and writes Date fields with this pattern; X accepts an ISO 8601 offset such
         * as "Z" or "+02".
         */
        const val DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssX"
    }
}
