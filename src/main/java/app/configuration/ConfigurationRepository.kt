package app.configuration

/**
 * The app's configuration (AppConfig is its implementation). Written here with the members the
 * reader and sharing need.
 */
interface ConfigurationRepository {
    fun isPdfModeEnable(): Boolean
    fun isTextModeEnable(): Boolean
    fun hasBranchIo(): Boolean
    fun getExploreArticleUrlTemplate(): String?
    fun getSingleArticleUrlTemplate(): String?
    fun getMagazineUrlTemplate(): String?
}
