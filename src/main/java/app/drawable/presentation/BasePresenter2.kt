package app.drawable.presentation

/**
 * The root of the presenter contracts that a screen holds.
 */
interface BasePresenter2 {
    fun onDestroy()
}
