package app.calnovo.data.repository

import javax.inject.Qualifier

/**
 * The backend's account directory of this app (the zenith_directory_id setting).
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class DirectoryId
