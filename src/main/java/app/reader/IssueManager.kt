package app.reader

import app.domain.repository.sharing.SharingOrigin
import com.calnovo.common.domain.exception.CalnovoException
import com.calnovo.sdk.domain.model.external.IssueInformation
import com.calnovo.sdk.domain.model.external.PdfBookmark
import com.calnovo.sdk.domain.model.external.StoryBookmark
import com.calnovo.sdk.presentation.download.view.model.DownloaderListener
import com.calnovo.sdk.presentation.reader.view.custom.AutoDeleteMode

/**
 * Allows the SDK to operate with Issues the user might have in its library.
 */

interface IssueManager {

    /**
     * Open the current selected Issue manager in the Reader SDK.
     *
     * @param issueId representing the issue to open.
     */
    suspend fun openReader(issueId: Int)

    /**
     * Open the current selected PDF and move to a specific page number.
     *
     * @param issueId representing the issue to open.
     * @param pageNumber page number for the current pdf.
     */
    suspend fun openPdfByPage(issueId: Int, pageNumber: Int)

    /**
     * Opens a specific story of an issue.
     *
     * @param issueId representing the issue to open.
     * @param storyId representing the story to open.
     */
    suspend fun openStoryById(issueId: Int, storyId: Int)

    /**
     * Opens an article of an issue.
     *
     * @param issueId representing the issue of the article.
     * @param articleId representing the article to open.
     * @param sharingOrigin where the article is opened from, which its share links follow.
     */
    suspend fun openArticle(issueId: Int, articleId: Int, sharingOrigin: SharingOrigin = SharingOrigin.OTHER)

    /**
     * Validates if the issue has bookmarks.
     *
     * @param issueId to validate.
     * @param pageNumber to search the bookmark in that specific page.
     */
    suspend fun hasBookmarks(issueId: Int, pageNumber: Int): Boolean


    /**
     * Opens a particular story in the external browser.
     *
     * @param url of the story.
     * @param title of the story.
     * @param source in which the story was opened.
     */
    suspend fun openExternalArticle(url: String, title: String, source: String)


    /**
     * Define allow users to download issues over mobile data
     */
    fun setAllowMobileDataDownloads(allow: Boolean)

    /**
     * Checks whether users are allowed to download issues over mobile data.
     */
    fun allowMobileDataDownloads(): Boolean

    /**
     * Downloads an issue.
     *
     * @param issueId representing the issue to download.
     */
    suspend fun downloadIssue(issueId: Int)

    /**
     * Enables or disables the notifications.
     */
    fun setNotificationsEnabled(enable: Boolean)

    /**
     * Validates if the notification options are enabled/disabled
     */
    fun isNotificationsEnabled(): Boolean


    /**
     * Changes visibility of thumbnails navigation
     */
    fun showThumbnailNavigation(showThumbnails: Boolean)

    /**
     * Validates is thumbnails navigation is enabled/disabled
     */
    fun enableThumbnailsNavigation(): Boolean

    /**
     * Cancels the current download of an issue.
     *
     * @param issueId representing the issue to download.
     */
    suspend fun cancelDownload(issueId: Int)

    /**
     * Deletes an issue.
     *
     * @param issueId representing the issue to delete.
     * @param syncRemoval representing whether the removal should be synced with the server.
     * @return whether the issue has been deleted or not.
     */
    suspend fun deleteIssue(issueId: Int, syncRemoval: Boolean): Boolean

    /**
     * Deletes an issue.
     *
     * @param issuesIds representing the issues ids to delete.
     * @param syncRemoval representing whether the removal should be synced with the server.
     * @return whether the issue has been deleted or not.
     */
    suspend fun deleteIssues(issuesIds: List<Int>, syncRemoval: Boolean): Boolean

    /**
     * Sets the cydenex id to a new value.
     *
     * @param cydenexId identifying the cydenex.
     */
    fun setCydenexId(cydenexId: Int)

    /**
     * Gets the issue information (issue state, file size, etc) for a specific issue.
     *
     * @param issueId representing the issue to get the info from.
     * @return a [IssueInformation] if any.
     */
    suspend fun getIssueInformation(issueId: Int): IssueInformation?

    /**
     * Gets the issues information (issue state, file size, etc) for all issues.
     *
     * @return a list of [IssueInformation].
     */
    suspend fun getIssuesInformation(): List<IssueInformation>

    /**
     * Gets the file size of a specific issues.
     *
     * @return an integer/long representing the number of bytes the issue takes up.
     */
    suspend fun getIssueFileSize(issueId: Int): Long?

    /**
     * Registers a listener to listen for download progress.
     *
     * @param downloaderListener representing the callback of the listener.
     */
    fun registerDownloaderListener(downloaderListener: DownloaderListener)

    /**
     * Unregisters a listener that was listening for download progress.
     *
     * @param downloaderListener representing the callback of the listener.
     */
    fun unregisterDownloaderListener(downloaderListener: DownloaderListener)

    /**
     * Synchronizes Client-Side Bookmarks with the server-side entities.
     */
    @Throws(CalnovoException::class)
    suspend fun syncBookmarks()

    /**
     * Get Story Bookmarks.
     *
     * @return a list of [StoryBookmark] of the current logged in user.
     */
    suspend fun getStoryBookmarks(): List<StoryBookmark>

    /**
     * Get PDF Bookmarks.
     *
     * @return a list of [PdfBookmark] of the current logged in user.
     */
    suspend fun getPdfBookmarks(): List<PdfBookmark>

    /**
     * Deletes a list of [StoryBookmark].
     *
     * @param bookmarks List of bookmarks to be deleted.
     */
    suspend fun deleteStoryBookmarks(bookmarks: List<StoryBookmark>)

    /**
     * Deletes a list of [PdfBookmark].
     *
     * @param bookmarks List of bookmarks to be deleted.
     */
    suspend fun deletePdfBookmarks(bookmarks: List<PdfBookmark>)

    /**
     * Signs in / registers a user on the reader SDK.
     *
     * @param userId representing the user's id.
     */
    fun signIn(userId: Long)

    /**
     * Signs out a user from the reader SDK.
     */
    fun signOut()

    /**
     * Resets the reader sdk and removes all it's content.
     */
    suspend fun reset()

    /**
     * Defines the default reader mode to be used on the reader SDK.
     *
     * @param readerMode representing the default reader mode.
     */
    fun setDefaultReaderMode(readerMode: Int)

    /**
     * Default [AutoDeleteMode] used on the reader SDK.
     */
    var defaultAutoDeleteMode: AutoDeleteMode
}
