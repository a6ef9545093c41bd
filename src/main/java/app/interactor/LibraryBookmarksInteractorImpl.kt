/*
 * Builds the library's bookmark list from the reader SDK's story and PDF bookmarks, and also
 * deletes, syncs and filters them. Reading pairs each SDK bookmark with a library issue row,
 * looked up by publication and issue id, and maps the pairs into one Bookmark list. Deleting works
 * the other way: library bookmarks are rebuilt as SDK bookmarks marked deleted, split by kind,
 * passed to the SDK, and then reported one by one to analytics. Filter settings go straight to the
 * sort preferences, and sync is skipped while offline.
 */
package app.interactor

import android.util.SparseArray
import androidx.core.util.Pair
import app.user.UserManagerRepository
import app.library.preferences.LibrarySortPreferences
import app.reader.IssueManager as SdkInteractor
import app.database.LibraryDao
import app.base.core.common.model.library.Bookmark
import app.library.model.BookmarkFilters
import com.audiencemedia.app286.R
import com.calnovo.analytics.domain.repository.AnalyticsRepository
import com.calnovo.baseapplication.common.data.database.mapper.mapping.mapPdfBookmark
import com.calnovo.baseapplication.common.data.database.mapper.mapping.mapStoryBookmark
import com.calnovo.baseapplication.common.data.database.model.LibraryIssueTable
import com.calnovo.sdk.domain.model.external.PdfBookmark
import com.calnovo.sdk.domain.model.external.StoryBookmark
import com.calnovo.sdk.domain.repository.ConnectivityRepository

/**
 * analyticsSourceScreen is fixed for each instance and is added to every deletion event, so one
 * instance reports all its deletions under one source screen.
 */
class LibraryBookmarksInteractorImpl(
    private val userManagerRepository: UserManagerRepository,
    private val libraryConfigurationRepository: LibrarySortPreferences,
    private val newsstandsDatabaseRepository: LibraryDao,
    private val calnovoAnalyticsRepository: AnalyticsRepository,
    private val connectionRepository: ConnectivityRepository,
    private val calnovoSdkInteractor: SdkInteractor,
    private val analyticsSourceScreen: String,
) : LibraryBookmarksInteractor {
    /**
     * PDF bookmarks are fetched and paired first, but mergeBookmarks puts stories ahead. For
     * example, 2 PDF and 3 story bookmarks cause five database lookups and give three story
     * entries followed by two PDF entries.
     */
    override suspend fun getBookmarksLocally(): List<Bookmark> {
        return mapToPdfLibraryIssueTable(calnovoSdkInteractor.getPdfBookmarks()).let { pdfBookmarks ->
            mapToStoryLibraryIssueTable(calnovoSdkInteractor.getStoryBookmarks()).let { storyBookmarks ->
                mergeBookmarks(storyBookmarks, pdfBookmarks)
            }
        }
    }

    /**
     * Story deletion runs before PDF deletion, and both lists exist because splitBookmarks always
     * builds them, though either may be empty. If the story call throws, nothing on the PDF side
     * runs. For example, 4 bookmarks with one isPdf lead to story and PDF calls of 3 and 1, then 3
     * and 1 events.
     */
    override suspend fun deleteAllBookmarks(bookmarks: List<Bookmark>) {
        splitBookmarks(bookmarks).apply {
            deleteStoryBookmarks(first!!)
            deletePdfBookmarks(second!!)
        }
    }

    /**
     * Because of also, the events follow the SDK call and fire only if it returns without
     * throwing, and the SDK result is returned unchanged.
     */
    suspend fun deleteStoryBookmarks(storyBookmarks: List<StoryBookmark>) =
        calnovoSdkInteractor.deleteStoryBookmarks(storyBookmarks).also {
            trackDeletedBookmarks(storyBookmarks)
        }

    suspend fun deletePdfBookmarks(pdfBookmarks: List<PdfBookmark>) =
        calnovoSdkInteractor.deletePdfBookmarks(pdfBookmarks).also {
            trackDeletedPdfBookmarks(pdfBookmarks)
        }

    /**
     * When offline, this returns quietly, so the caller cannot tell that the sync was skipped.
     */
    override suspend fun syncBookmarks() {
        if (connectionRepository.isConnected()) {
            calnovoSdkInteractor.syncBookmarks()
        }
    }

    /**
     * Both filter methods only pass through to the sort preferences, and this class keeps no state
     * of its own.
     */
    fun getLibraryBookmarkFilter() =
        libraryConfigurationRepository.getMyLibraryBookmarkFilters()

    fun saveMyLibraryBookmarkFilter(libraryFilters: BookmarkFilters) =
        libraryConfigurationRepository.saveMyLibraryBookmarkFilters(libraryFilters)

    /**
     * Parameters are keyed by string resource ids, and the numeric ids are sent as text.
     */
    private fun createTrackingParamsFrom(bookmark: StoryBookmark): SparseArray<String> =
        SparseArray<String>().apply {
            put(R.string.an_param_publication_id, bookmark.publicationId.toString())
            put(R.string.an_param_issue_id, bookmark.issueId.toString())
            put(R.string.an_param_article_id, bookmark.storyId.toString())
            put(R.string.zsdk_an_param_sourcescreen, analyticsSourceScreen)
        }

    /**
     * In the PDF variant, pdfIndex fills the page-number parameter where stories send the article
     * id.
     */
    private fun createTrackingParamsFrom(bookmark: PdfBookmark): SparseArray<String> =
        SparseArray<String>().apply {
            put(R.string.an_param_publication_id, bookmark.publicationId.toString())
            put(R.string.an_param_issue_id, bookmark.issueId.toString())
            put(R.string.zsdk_an_param_page_number, bookmark.pdfIndex.toString())
            put(R.string.zsdk_an_param_sourcescreen, analyticsSourceScreen)
        }

    /**
     * All story bookmarks come first, in their given order, and then all PDF bookmarks, with each
     * nullable issue row passed to the mapper as it is.
     */
    private fun mergeBookmarks(
        storyBookmarks: List<BookmarkIssuePair<StoryBookmark>>,
        pdfBookmarks: List<BookmarkIssuePair<PdfBookmark>>,
    ): MutableList<Bookmark> {
        return mutableListOf<Bookmark>().apply {
            storyBookmarks.forEach {
                add(mapStoryBookmark(it.bookmark, it.libraryIssueTable))
            }
            pdfBookmarks.forEach {
                add(mapPdfBookmark(it.bookmark, it.libraryIssueTable))
            }
        }
    }

    // Rebuilds the library bookmarks as SDK bookmarks flagged as deleted, split by kind
    private fun splitBookmarks(bookmarks: List<Bookmark>): Pair<List<StoryBookmark>, List<PdfBookmark>> {
        val storyBookmarks = arrayListOf<StoryBookmark>()
        val pdfBookmarks = arrayListOf<PdfBookmark>()
        // isPdf alone picks the kind. A null pdfIndex or storyId throws at the !! and aborts the
        // whole split, so nothing gets deleted.
        bookmarks.forEach { bookmark ->
            if (bookmark.isPdf) {
                pdfBookmarks.add(
                    PdfBookmark().apply {
                        pdfBookmarkId = bookmark.id
                        publicationId = bookmark.publicationId
                        issueId = bookmark.issueId
                        pdfIndex = bookmark.pdfIndex!!
                        publicationName = bookmark.publicationName
                        issueName = bookmark.name
                        issueCover = bookmark.coverImage
                        pdfThumbnail = bookmark.pdfThumbNail
                        folioNumber = bookmark.folioNumber
                        updatedAt = bookmark.createdAt
                        publishDate = bookmark.publishDate
                        // Each rebuilt bookmark is flagged deleted, because these objects only
                        // feed the SDK delete calls.
                        isDeleted = true
                        ownerId = bookmark.ownerId
                        fingerprint = bookmark.fingerprint
                    }
                )
            } else {
                storyBookmarks.add(
                    StoryBookmark().apply {
                        bookmarkId = bookmark.id
                        publicationId = bookmark.publicationId
                        issueId = bookmark.issueId
                        storyId = bookmark.storyId!!
                        storyTitle = bookmark.storyTitle
                        storyThumbnail = bookmark.storyThumbnail
                        issueName = bookmark.name
                        issueCover = bookmark.coverImage
                        updatedAt = bookmark.createdAt
                        publishDate = bookmark.publishDate
                        isDeleted = true
                        ownerId = bookmark.ownerId
                        fingerprint = bookmark.fingerprint
                    }
                )
            }
        }
        return Pair(storyBookmarks, pdfBookmarks)
    }

    /**
     * Each bookmark gets its own uncached database lookup, so bookmarks from the same issue query
     * it again, and a null issue row is kept.
     */
    private fun mapToPdfLibraryIssueTable(pdfBookmark: List<PdfBookmark>) =
        mutableListOf<BookmarkIssuePair<PdfBookmark>>().apply {
            pdfBookmark.forEach { bookmark ->
                add(
                    BookmarkIssuePair(
                        bookmark,
                        newsstandsDatabaseRepository.getLibraryIssueBy(
                            bookmark.publicationId,
                            bookmark.issueId
                        )
                    )
                )
            }
        }

    private fun mapToStoryLibraryIssueTable(storyBookmarks: List<StoryBookmark>) =
        mutableListOf<BookmarkIssuePair<StoryBookmark>>().apply {
            storyBookmarks.forEach { bookmark ->
                add(
                    BookmarkIssuePair(
                        bookmark,
                        newsstandsDatabaseRepository.getLibraryIssueBy(
                            bookmark.publicationId,
                            bookmark.issueId
                        )
                    )
                )
            }
        }

    //region Analytics

    private fun trackDeletedBookmarks(storyBookmarks: List<StoryBookmark>) {
        // Each bookmark sends one trackAction, so an empty list sends nothing.
        storyBookmarks.forEach { bookmark ->
            val params = createTrackingParamsFrom(bookmark)
            calnovoAnalyticsRepository.trackAction(
                R.string.zsdk_an_action_delete_article_bookmark,
                params
            )
        }
    }

    private fun trackDeletedPdfBookmarks(pdfBookmarks: List<PdfBookmark>) {
        pdfBookmarks.forEach { bookmark ->
            val params = createTrackingParamsFrom(bookmark)
            calnovoAnalyticsRepository.trackAction(
                R.string.zsdk_an_action_delete_pdf_bookmark,
                params
            )
        }
    }

    /**
     * The issue row is nullable, and mergeBookmarks still adds a bookmark whose row is null.
     */
    private class BookmarkIssuePair<T>(
        val bookmark: T,
        val libraryIssueTable: LibraryIssueTable?,
    )

    //endregion
}
