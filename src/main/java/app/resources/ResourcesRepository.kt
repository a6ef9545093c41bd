package app.resources

/**
 * The app's resources by id. Written here with the members the reader needs.
 */
interface ResourcesRepository {
    fun getString(resId: Int): String
    fun getInt(resId: Int): Int
}
