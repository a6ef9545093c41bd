package app.base.core.application

/**
 * The application's context, as the reader start-up receives it.
 */
typealias AppContext = android.content.Context
