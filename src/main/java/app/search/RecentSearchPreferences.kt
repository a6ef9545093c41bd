package app.search

/**
 * This interface manage the user Preferences regarding his recent search.
 */
interface RecentSearchPreferences {

    /**
     * Get the recent search history authority to query.
     */
    fun getRecentSearchAuthority(): String

    /**
     * Clears the recent search history.
     */
    fun clearRecentSearchHistory()

    /**
     * Get the recent search mode.
     */
    fun getRecentSearchMode(): Int

}
