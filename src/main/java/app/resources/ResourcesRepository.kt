package app.resources

/**
 * Reads the app's resource values by id.
 */
interface ResourcesRepository {
    /**
     * formatArgs fill the string resource's format placeholders.
     */
    fun getString(id: Int, vararg formatArgs: Any): String

    fun getInt(id: Int): Int

    fun getBoolean(id: Int): Boolean
}
