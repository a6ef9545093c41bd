package app.settings.ui

/**
 * The settings screens the settings host (NavigationListActivity) shows.
 */
enum class NavigationScreen {
    /**
     * One value per settings screen that the settings host can open.
     */
    USER_ID, ACCOUNT, PREFERENCES, SUPPORT, ABOUT, LIBRARY_STORAGE, DOWNLOAD_OPTIONS, READER, NOTIFICATIONS, HOW_TO_NAVIGATE
}
