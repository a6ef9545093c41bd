package com.calnovo.baseapplication.common.data.webservice.configuration.api

import app.remote.dto.resource.LatestNewsList
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The latest-news feed; its reply has no envelope.
 */
interface LatestNewsApi {

    /**
     * With no Response wrapper, a non-2xx reply throws an HttpException instead of returning.
     */
    @GET("v2/latest-news")
    suspend fun getLatestNews(@Query("access_token") accessToken: String, @Query("limit") limit: Int): LatestNewsList
}
