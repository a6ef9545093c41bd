/*
 * Reads resource values through the given Context.
 */
package app.resources

import android.content.Context

/**
 * [ResourcesRepository] over the app's own resources.
 */
class AndroidResourcesRepository(private val context: Context) : ResourcesRepository {

    /**
     * Passes formatArgs on to Context.getString as a spread, so they fill the string's format
     * placeholders.
     */
    override fun getString(id: Int, vararg formatArgs: Any): String = context.getString(id, *formatArgs)

    /**
     * Reads an integer resource. An unknown id throws Resources.NotFoundException.
     */
    override fun getInt(id: Int): Int = context.resources.getInteger(id)

    override fun getBoolean(id: Int): Boolean = context.resources.getBoolean(id)
}
