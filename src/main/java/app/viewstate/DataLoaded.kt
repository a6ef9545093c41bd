/*
 * Wraps the loaded value of type T as a ViewState.
 */
package app.viewstate

data class DataLoaded<out T>(val data: T): ViewState<T>()
