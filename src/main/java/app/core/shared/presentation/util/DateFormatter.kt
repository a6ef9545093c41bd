package app.core.shared.presentation.util

import java.text.DateFormat
import java.util.Date

/**
 * Dates use the default locale and time zone in force at each call.
 */
object DateFormatter {
    /** A date given in epoch milliseconds, in the device's medium date format; none for 0 or less. */
    fun formatDate(epochMillis: Long): String? =
        if (epochMillis > 0) DateFormat.getDateInstance(DateFormat.MEDIUM).format(Date(epochMillis)) else null
}
