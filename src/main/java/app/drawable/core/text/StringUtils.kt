/*
 * A null-safe emptiness check that is true for null or a zero-length string.
 */
package app.drawable.core.text

object StringUtils {
    fun isNullOrEmpty(value: String?) = value.isNullOrEmpty()
}
