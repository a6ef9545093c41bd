/*
 * The starting state, usable as a ViewState of any type because it extends ViewState<Nothing>.
 */
package app.viewstate

object Initial : ViewState<Nothing>()
