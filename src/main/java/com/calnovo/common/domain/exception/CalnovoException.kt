package com.calnovo.common.domain.exception

/**
 * Base of the app's own errors; the backend layer throws the [CalnovoErrorType] kinds.
 */
open class CalnovoException(message: String? = null, cause: Throwable? = null) : Exception(message, cause)

/**
 * The kinds of failure callers tell apart: the backend refused (code and message from its reply),
 * the network failed, or the app itself met an unexpected state.
 */
sealed class CalnovoErrorType(message: String?, cause: Throwable? = null) : CalnovoException(message, cause) {
    /**
     * The message reads "code: message"; a missing part prints as "null".
     */
    class ApiError(val errorCode: String?, val errorMessage: String?) : CalnovoErrorType("$errorCode: $errorMessage")
    /**
     * Keeps the cause and reuses its message.
     */
    class NetworkError(cause: Throwable) : CalnovoErrorType(cause.message, cause)
    class InternalError(message: String) : CalnovoErrorType(message)
}
