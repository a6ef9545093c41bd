package app.settings.ui

/**
 * The About screen's version row and hidden test mode.
 */
interface VersionAboutView {
    fun getVersion(): String
    /**
     * Tells the user that the hidden test mode has just been switched on.
     */
    fun showTestModeEnabled()
    fun showTestModeDisabled()
}
