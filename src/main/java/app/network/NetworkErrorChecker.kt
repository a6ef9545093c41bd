package app.network

import java.io.IOException

/**
 * Tells a failed connection apart from every other failure: the error, or one of its causes, is an
 * I/O error.
 */
object NetworkErrorChecker {
    /**
     * Walks the whole cause chain, so an IOException wrapped inside other exceptions still counts.
     */
    fun isNetworkError(throwable: Throwable): Boolean =
        generateSequence(throwable) { it.cause }.any { it is IOException }
}
