/*
 * Closed set of screen states; the covariant T lets Initial serve as every ViewState type.
 */
package app.viewstate

sealed class ViewState<out T>
