/*
 * Contract for closing the current screen, with an optional result code and boolean extras.
 */
package app.navigation

interface ScreenCloser {
    fun closeScreen(code: Int? = null, data: HashMap<String, Boolean>? = null)
}
