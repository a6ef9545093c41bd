package app.drawable.util

object StringUtils {
    /** The value without surrounding whitespace. */
    fun clean(value: String) = value.trim()
}
