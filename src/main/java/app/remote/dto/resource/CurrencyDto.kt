/*
 * Wraps one currency code. Because the code has a default, the class also has a no-argument
 * constructor.
 */
package app.remote.dto.resource

import com.google.gson.annotations.SerializedName

data class CurrencyDto(@SerializedName("code") var code: String? = null)
