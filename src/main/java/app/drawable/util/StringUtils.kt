package app.drawable.util

/**
 * sanitize turns " a b.png " into "a%20b.png".
 */
object StringUtils {
    /** The value without surrounding whitespace. */
    fun clean(value: String) = value.trim()

    /** An address with surrounding whitespace dropped and inner spaces escaped. */
    fun sanitize(url: String) = clean(url).replace(" ", "%20")

    /** An image address ready to load. */
    fun formatImageUrl(url: String) = sanitize(url)

    /**
     * Null counts as empty.
     */
    fun isEmpty(value: String?) = value.isNullOrEmpty()
}
