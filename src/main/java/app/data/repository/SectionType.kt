package app.data.repository

/**
 * The home sections a configured tab item (`tab_items`) names.
 */
enum class SectionType(private val value: String) {
    LATEST_NEWS("latest_news"),
    EXPLORE("explore");

    /**
     * The key as the configured tab items write it.
     */
    fun value() = value
}
