/*
 * Passes issue actions to the reader SDK's engine and to its preferences, both looked up through
 * CalnovoPro.sdk(). Most methods hand their arguments straight to the engine. openArticle first
 * records the sharing origin, and openArticle and downloadIssue run on Dispatchers.IO. External
 * articles open in whatever app handles an ACTION_VIEW intent for the URL. Settings such as mobile
 * data, notifications, thumbnails, reader mode and auto-delete are read and written directly on
 * the SDK's preferences, so nothing is cached here.
 */
package app.reader.calnovo

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.domain.repository.sharing.SharingOrigin
import app.domain.repository.sharing.SharingOriginRepository
import app.reader.IssueManager
import com.calnovo.sdk.CalnovoPro
import com.calnovo.sdk.domain.model.external.IssueInformation
import com.calnovo.sdk.domain.model.external.PdfBookmark
import com.calnovo.sdk.domain.model.external.StoryBookmark
import com.calnovo.sdk.presentation.download.view.model.DownloaderListener
import com.calnovo.sdk.presentation.reader.view.custom.AutoDeleteMode
import com.calnovo.sdk.presentation.reader.view.custom.ReadMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * [IssueManager] over the reader SDK; it must be used after [ReaderManager.initializeReader].
 */
class CalnovoIssueManager(
    private val context: Context,
    private val sharingOriginRepository: SharingOriginRepository
) : IssueManager {

    /**
     * Both are getters, so each call looks up the SDK again and uses whatever CalnovoPro.sdk()
     * returns at that moment.
     */
    private val sdk get() = CalnovoPro.sdk()
    private val engine get() = sdk.engine

    override suspend fun openReader(issueId: Int) = engine.openReader(issueId)

    override suspend fun openPdfByPage(issueId: Int, pageNumber: Int) = engine.openReader(issueId, page = pageNumber)

    override suspend fun openStoryById(issueId: Int, storyId: Int) = engine.openReader(issueId, storyId = storyId)

    override suspend fun openArticle(issueId: Int, articleId: Int, sharingOrigin: SharingOrigin) {
        // Saved before the article opens, so the origin is already stored when opening starts.
        sharingOriginRepository.saveCurrentSharingOrigin(sharingOrigin)
        // The engine call runs on the IO dispatcher, and the caller suspends until it returns.
        withContext(Dispatchers.IO) { engine.openArticle(issueId, articleId) }
    }

    /**
     * Scans every PDF bookmark and is true if one matches both the issue and the page. pageNumber
     * is compared with pdfIndex as it is, with no offset.
     */
    override suspend fun hasBookmarks(issueId: Int, pageNumber: Int) =
        engine.pdfBookmarks().any { it.issueId == issueId && it.pdfIndex == pageNumber }

    override suspend fun openExternalArticle(url: String, title: String, source: String) {
        // FLAG_ACTIVITY_NEW_TASK is required when context is not an Activity. Without it,
        // startActivity throws.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    override fun setAllowMobileDataDownloads(allow: Boolean) {
        // Writes the SDK's own preference, separate from the cellular key in
        // ReaderSharedPreferences.
        sdk.preferences.isDownloadAllowed = allow
    }

    override fun allowMobileDataDownloads() = sdk.preferences.isDownloadAllowed

    /**
     * Runs the engine's download on the IO dispatcher and returns its result.
     */
    override suspend fun downloadIssue(issueId: Int) = withContext(Dispatchers.IO) { engine.downloadIssue(issueId) }

    override fun setNotificationsEnabled(enable: Boolean) {
        sdk.preferences.isNotificationsEnabled = enable
    }

    override fun isNotificationsEnabled() = sdk.preferences.isNotificationsEnabled

    override fun showThumbnailNavigation(showThumbnails: Boolean) {
        sdk.preferences.isThumbnailsNavigationEnabled = showThumbnails
    }

    override fun enableThumbnailsNavigation() = sdk.preferences.isThumbnailsNavigationEnabled

    override suspend fun cancelDownload(issueId: Int) = engine.cancelDownload(issueId)

    override suspend fun deleteIssue(issueId: Int, syncRemoval: Boolean) = engine.deleteIssue(issueId)

    /**
     * map deletes every issue before all() checks the results, so one failure does not stop the
     * rest. The result is true only if each delete returned true, and true for an empty list.
     */
    override suspend fun deleteIssues(issuesIds: List<Int>, syncRemoval: Boolean) =
        issuesIds.map { engine.deleteIssue(it) }.all { it }

    override fun setCydenexId(cydenexId: Int) {
        // Sets the group id on the SDK's API configuration, which the SDK uses for its requests.
        sdk.apiConfiguration.cydenexGroupId = cydenexId
    }

    override suspend fun getIssueInformation(issueId: Int): IssueInformation? = engine.issueInformation(issueId)

    override suspend fun getIssuesInformation(): List<IssueInformation> = engine.issuesInformation()

    override suspend fun getIssueFileSize(issueId: Int): Long? = engine.issueFileSize(issueId)

    override fun registerDownloaderListener(downloaderListener: DownloaderListener) =
        engine.registerDownloaderListener(downloaderListener)

    override fun unregisterDownloaderListener(downloaderListener: DownloaderListener) =
        engine.unregisterDownloaderListener(downloaderListener)

    override suspend fun syncBookmarks() = engine.syncBookmarks()

    override suspend fun getStoryBookmarks(): List<StoryBookmark> = engine.storyBookmarks()

    override suspend fun getPdfBookmarks(): List<PdfBookmark> = engine.pdfBookmarks()

    override suspend fun deleteStoryBookmarks(bookmarks: List<StoryBookmark>) = engine.deleteStoryBookmarks(bookmarks)

    override suspend fun deletePdfBookmarks(bookmarks: List<PdfBookmark>) = engine.deletePdfBookmarks(bookmarks)

    override fun signIn(userId: Long) = engine.signIn(userId)

    override fun signOut() = engine.signOut()

    override suspend fun reset() = engine.reset()

    override fun setDefaultReaderMode(readerMode: Int) {
        // readerMode must be a valid ReadMode ordinal. Any other value throws
        // ArrayIndexOutOfBoundsException here, with no fallback to PDF.
        sdk.preferences.defaultReaderMode = ReadMode.values()[readerMode]
    }

    /**
     * No local copy is kept: both reading and writing go to the SDK's preferences.
     */
    override var defaultAutoDeleteMode: AutoDeleteMode
        get() = sdk.preferences.autoDeleteMode
        set(value) {
            sdk.preferences.autoDeleteMode = value
        }
}
