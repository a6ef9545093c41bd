package com.calnovo.common.domain.exception

/**
 * A failure of a backend call. (Minimal, for authentication; the backend's version replaces it.)
 */
open class CalnovoException(message: String? = null) : Exception(message)
