/*
 * Month names come from the default locale's DateFormatSymbols, whose empty thirteenth entry is
 * filtered out. The years start at the current year and number max + 1, so max 2 gives the current
 * year and the next two.
 */
package app.locale

import java.text.DateFormatSymbols
import java.util.Calendar

/**
 * [CalendarOptions] in the default locale.
 */
class DefaultCalendarOptions : CalendarOptions {

    override suspend fun getMonthsArray(): Array<String> = DateFormatSymbols().months.filter { it.isNotEmpty() }.toTypedArray()

    override suspend fun getYearsArrayFromNowTo(max: Int): Array<Int> {
        val now = Calendar.getInstance().get(Calendar.YEAR)
        return Array(max + 1) { now + it }
    }
}
