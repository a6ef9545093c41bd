package com.calnovo.common.domain.exception

/**
 * The kinds of backend failure. (Minimal, for authentication; the backend's version replaces it.)
 */
sealed class CalnovoErrorType(message: String? = null) : CalnovoException(message) {
    class ApiError(val errorCode: String?, val errorMessage: String?) : CalnovoErrorType(errorMessage)
    class NetworkError : CalnovoErrorType()
}
