package app.network.error

import com.calnovo.common.domain.exception.CalnovoErrorType
import java.io.IOException

/** Tells a failed connection from other errors. */
object NetworkErrorChecker {
    /**
     * Only the throwable itself is checked, not its causes.
     */
    fun isNetworkError(throwable: Throwable) = throwable is CalnovoErrorType.NetworkError || throwable is IOException
}
