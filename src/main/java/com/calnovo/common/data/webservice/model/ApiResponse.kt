package com.calnovo.common.data.webservice.model

import com.calnovo.common.domain.exception.CalnovoErrorType
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import retrofit2.Response

/**
 * The backend's envelope: `status` tells success, `data` carries the result, `error` the reason.
 */
class ApiResponse<T>(
    @SerializedName("status") val status: Boolean,
    @SerializedName("data") val data: T?,
    @SerializedName("error") val error: ApiErrorBody?
)

/**
 * The v3 envelope: the data with its paging block.
 */
class ApiResponseV3<T>(
    @SerializedName("data") val data: T?,
    @SerializedName("pagination") val pagination: Pagination?,
    @SerializedName("error") val error: ApiErrorBody?
)

class ApiErrorBody(@SerializedName("code") val code: String?, @SerializedName("message") val message: String?)

class Pagination(
    @SerializedName("page") val page: Int,
    @SerializedName("limit") val limit: Int,
    @SerializedName("total") val total: Int
)

/**
 * Returns the reply's data, or throws [CalnovoErrorType.ApiError] with the backend's code and
 * message when the HTTP status or the envelope tells a failure.
 */
fun <T> Response<ApiResponse<T>>.unwrap(): T {
    val body = body()
    /**
     * A successful HTTP reply whose status is false, or that has no data, still counts as a
     * failure.
     */
    if (isSuccessful && body != null && body.status && body.data != null) return body.data
    throw apiError(body?.error)
}

/**
 * Like [unwrap], for v3 replies: the data paired with its paging block.
 */
fun <T> Response<ApiResponseV3<T>>.unwrapV3(): Pair<T, Any?> {
    val body = body()
    // There is no status flag here; any data in a successful reply counts.
    if (isSuccessful && body?.data != null) return Pair(body.data, body.pagination)
    throw apiError(body?.error)
}

/**
 * Only the error block of a failed reply's JSON is read.
 */
private class ErrorReply(@SerializedName("error") val error: ApiErrorBody?)

internal fun Response<*>.apiError(error: ApiErrorBody?): CalnovoErrorType.ApiError {
    /**
     * An error block in the parsed body wins; otherwise the raw error body is parsed for one, and
     * unparseable JSON gives null.
     */
    val reply = error ?: try {
        errorBody()?.string()?.let { Gson().fromJson(it, ErrorReply::class.java)?.error }
    } catch (e: RuntimeException) {
        null
    }
    /**
     * Missing fields fall back to the HTTP status: a 503 with no usable body gives code "503" and
     * the HTTP reason. Retrofit keeps no error body for a successful reply, so a refused 200
     * without an error block gives "200".
     */
    return CalnovoErrorType.ApiError(reply?.code ?: code().toString(), reply?.message ?: message())
}
