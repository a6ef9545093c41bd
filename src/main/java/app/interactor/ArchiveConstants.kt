/*
 * Declares a package-internal log tag taken from ArchiveInteractorImpl's simple class name, plus
 * two private constants.
 */
package app.interactor

internal val TAG: String = ArchiveInteractorImpl::class.java.simpleName
private const val SYNC_PAGE_SIZE = 1000
private const val BULK_DELAY = 5000L
