package app.drawable.presentation

/**
 * The root of the presenter contracts that a screen holds.
 */
interface ScreenPresenter {
    /**
     * Ends the presenter together with its screen.
     */
    fun onDestroy()
}
