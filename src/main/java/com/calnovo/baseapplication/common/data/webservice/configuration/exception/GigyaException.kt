package com.calnovo.baseapplication.common.data.webservice.configuration.exception

/**
 * A Gigya account error: its code, the item code that names the failing field, and its own code.
 */
class GigyaException(
    val errorCode: Int,
    val errorItem: Int?,
    val internalCode: String,
    message: String? = null
) : Exception(message)
