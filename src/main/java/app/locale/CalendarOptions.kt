package app.locale

/**
 * Provides the calendar options such as the months and the years.
 */

interface CalendarOptions {

    /**
     * Gets all the months of the year.
     */
    suspend fun getMonthsArray() : Array<String>

    /**
     * Gets the years from now to [max] years in the future.
     *
     * @param max the max range of the years to the future.
     * @return [Array] of years from now.
     */
    suspend fun getYearsArrayFromNowTo(max: Int): Array<Int>
}
