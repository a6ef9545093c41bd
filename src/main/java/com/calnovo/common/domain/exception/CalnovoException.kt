package com.calnovo.common.domain.exception

/**
 * A failure of a backend or reader operation.
 */
open class CalnovoException(message: String? = null, cause: Throwable? = null) : Exception(message, cause)
