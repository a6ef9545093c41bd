// Stand-in for the reader SDK's engine (CalnovoPro.sdk().engine): downloads an issue's file over HTTP
// from the SDK's backend (GET <environment>/issues/<issueId>/file; the optional X-Publication-Id
// header names its publication), keeps the downloaded issues and the signed-in user's bookmarks on
// the device, reports downloads to the app's listeners and, as notifications, through the intents
// the app sets, syncs the reader's bookmarks with the SDK's backend (POST <environment>/users/<userId>/bookmarks),
// and opens the reader stand-in screen, or the preview reader on an article of an issue not
// on the device (its content from GET <environment>/issues/<issueId>/content).
package com.calnovo.sdk

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Build
import com.calnovo.sdk.domain.model.external.IssueInformation
import com.calnovo.sdk.domain.model.external.PdfBookmark
import com.calnovo.sdk.domain.model.external.StoryBookmark
import com.calnovo.sdk.presentation.download.event.DownloadProgressEvent
import com.calnovo.sdk.presentation.download.view.model.DownloaderListener
import com.calnovo.sdk.domain.model.external.PreviewArticleInformation
import com.calnovo.sdk.presentation.reader.model.StoryViewItem
import com.calnovo.sdk.presentation.reader.view.activity.PreviewArticleReaderActivity
import com.calnovo.sdk.presentation.reader.view.activity.ReaderActivity
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import java.net.HttpURLConnection
import java.net.URL
import java.util.Collections
import java.util.concurrent.CopyOnWriteArraySet

class ReaderEngine(
    private val context: Context,
    private val environment: String,
    private val preferences: CalnovoProPreferences
) {
    private class State : Serializable {
        var userId = 0L
        val issues = HashMap<Int, IssueInformation>()
        val storyBookmarks = ArrayList<StoryBookmark>()
        val pdfBookmarks = ArrayList<PdfBookmark>()
    }

    private val root = File(context.filesDir, "calnovo-sdk").apply { mkdirs() }
    private val stateFile = File(root, "state")
    private val state: State = load()
    private val listeners = CopyOnWriteArraySet<DownloaderListener>()
    private val cancelled = Collections.synchronizedSet(HashSet<Int>())
    private var completedIntent: Intent? = null
    private var errorIntent: Intent? = null
    private var progressIntent: Intent? = null
    private var pausedMobileDataIntent: Intent? = null
    private var pausedNoInternetIntent: Intent? = null

    fun setDownloadCompletedPendingIntent(intent: Intent) { completedIntent = intent }
    fun setDownloadErrorPendingIntent(intent: Intent) { errorIntent = intent }
    fun setDownloadProgressPendingIntent(intent: Intent) { progressIntent = intent }
    fun setDownloadPausedMobileDataPendingIntent(intent: Intent) { pausedMobileDataIntent = intent }
    fun setDownloadPausedNoInternetPendingIntent(intent: Intent) { pausedNoInternetIntent = intent }

    fun registerDownloaderListener(listener: DownloaderListener) { listeners.add(listener) }
    fun unregisterDownloaderListener(listener: DownloaderListener) { listeners.remove(listener) }

    val userId get() = state.userId

    fun signIn(userId: Long) = update { it.userId = userId }

    fun signOut() = update { it.userId = 0L }

    /** Deletes every downloaded issue and bookmark. */
    fun reset() = update {
        it.issues.keys.forEach { issueId -> issueFile(issueId).delete() }
        it.issues.clear()
        it.storyBookmarks.clear()
        it.pdfBookmarks.clear()
    }

    fun issueInformation(issueId: Int): IssueInformation? = synchronized(state) { state.issues[issueId] }

    fun issuesInformation(): List<IssueInformation> = synchronized(state) { state.issues.values.toList() }

    /**
     * Downloads on the calling thread. A paused download (no connection, or mobile data while
     * downloads over it are off) is only reported; a failed one is reported and thrown.
     */
    fun downloadIssue(issueId: Int) {
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        @Suppress("DEPRECATION")
        if (connectivity.activeNetworkInfo?.isConnected != true) return notify(issueId, pausedNoInternetIntent, "Download paused: no connection")
        if (!preferences.isDownloadAllowed && connectivity.isActiveNetworkMetered) {
            return notify(issueId, pausedMobileDataIntent, "Download paused: mobile data")
        }
        cancelled.remove(issueId)
        val target = issueFile(issueId)
        val partial = File(root, "$issueId.part")
        try {
            val connection = URL(environment.trimEnd('/') + "/issues/$issueId/file").openConnection() as HttpURLConnection
            try {
                if (connection.responseCode != HttpURLConnection.HTTP_OK) throw IOException("HTTP ${connection.responseCode}")
                val size = connection.getHeaderField("Content-Length")?.toLongOrNull() ?: -1L
                val publicationId = connection.getHeaderFieldInt("X-Publication-Id", 0)
                var done = 0L
                var reported = -1
                connection.inputStream.use { input ->
                    partial.outputStream().use { output ->
                        val buffer = ByteArray(8192)
                        while (true) {
                            if (issueId in cancelled) {
                                partial.delete()
                                return
                            }
                            val read = input.read(buffer)
                            if (read < 0) break
                            output.write(buffer, 0, read)
                            done += read
                            val percent = if (size > 0) (done * 100 / size).toInt() else 0
                            if (percent != reported) {
                                reported = percent
                                listeners.forEach { it.onDownloadProgress(issueId, percent) }
                                org.greenrobot.eventbus.EventBus.getDefault().post(DownloadProgressEvent(issueId, percent))
                                notify(issueId, progressIntent, "Downloading: $percent%")
                            }
                        }
                    }
                }
                if (!partial.renameTo(target)) throw IOException("Cannot store issue $issueId")
                update { it.issues[issueId] = IssueInformation(issueId, publicationId, done, done) }
            } finally {
                connection.disconnect()
            }
        } catch (e: Exception) {
            partial.delete()
            listeners.forEach { it.onDownloadError(issueId, e) }
            notify(issueId, errorIntent, "Download failed")
            throw e
        }
        listeners.forEach { it.onDownloadCompleted(issueId) }
        notify(issueId, completedIntent, "Download completed")
    }

    fun cancelDownload(issueId: Int) {
        cancelled.add(issueId)
    }

    fun deleteIssue(issueId: Int): Boolean {
        update { it.issues.remove(issueId) }
        issueFile(issueId).delete()
        return !issueFile(issueId).exists()
    }

    fun issueFileSize(issueId: Int): Long? = issueInformation(issueId)?.fileSize

    fun storyBookmarks() = synchronized(state) { state.storyBookmarks.filter { it.ownerId == state.userId && !it.isDeleted } }

    fun pdfBookmarks() = synchronized(state) { state.pdfBookmarks.filter { it.ownerId == state.userId && !it.isDeleted } }

    fun addPdfBookmark(issueId: Int, page: Int) = update {
        it.pdfBookmarks.add(PdfBookmark().apply {
            pdfBookmarkId = (it.pdfBookmarks.maxOfOrNull { b -> b.pdfBookmarkId } ?: 0) + 1
            this.issueId = issueId
            publicationId = it.issues[issueId]?.publicationId ?: 0
            pdfIndex = page
            ownerId = it.userId
            updatedAt = System.currentTimeMillis()
        })
    }

    /** The story's title and its issue's publication come from the issue's content on the SDK's backend. */
    fun addStoryBookmark(issueId: Int, storyId: Int) {
        val content = issueContent(issueId)
        val title = stories(issueId, content).firstOrNull { it.id == storyId }?.title
        update {
            it.storyBookmarks.add(StoryBookmark().apply {
                bookmarkId = (it.storyBookmarks.maxOfOrNull { b -> b.bookmarkId } ?: 0) + 1
                this.issueId = issueId
                publicationId = content.getInt("publication_id")
                this.storyId = storyId
                storyTitle = title
                ownerId = it.userId
                updatedAt = System.currentTimeMillis()
            })
        }
    }

    /** Deleted bookmarks stay marked until the next sync tells the SDK's backend. */
    fun deleteStoryBookmarks(bookmarks: List<StoryBookmark>) = update {
        it.storyBookmarks.filter { kept -> bookmarks.any { b -> b.issueId == kept.issueId && b.storyId == kept.storyId } }.forEach { b -> b.isDeleted = true }
    }

    fun deletePdfBookmarks(bookmarks: List<PdfBookmark>) = update {
        it.pdfBookmarks.filter { kept -> bookmarks.any { b -> b.issueId == kept.issueId && b.pdfIndex == kept.pdfIndex } }.forEach { b -> b.isDeleted = true }
    }

    /**
     * Sends the signed-in reader's bookmarks, deleted ones marked, to the SDK's backend and keeps
     * the reader's bookmarks it answers with (those of the reader's other devices included).
     */
    fun syncBookmarks() {
        val userId = userId.takeIf { it != 0L } ?: return
        val sent = JSONArray()
        synchronized(state) {
            state.storyBookmarks.filter { it.ownerId == userId }.forEach {
                sent.put(bookmarkJson(it.issueId, it.publicationId, it.storyId, null, it.storyTitle, it.updatedAt, it.isDeleted))
            }
            state.pdfBookmarks.filter { it.ownerId == userId }.forEach {
                sent.put(bookmarkJson(it.issueId, it.publicationId, null, it.pdfIndex, null, it.updatedAt, it.isDeleted))
            }
        }
        val connection = URL(environment.trimEnd('/') + "/users/$userId/bookmarks").openConnection() as HttpURLConnection
        val answer = try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(sent.toString().toByteArray()) }
            if (connection.responseCode != HttpURLConnection.HTTP_OK) throw IOException("HTTP ${connection.responseCode}")
            JSONObject(connection.inputStream.reader().readText()).getJSONArray("data")
        } finally {
            connection.disconnect()
        }
        update {
            it.storyBookmarks.removeAll { b -> b.ownerId == userId }
            it.pdfBookmarks.removeAll { b -> b.ownerId == userId }
            (0 until answer.length()).map { i -> answer.getJSONObject(i) }.forEachIndexed { i, b ->
                if (b.isNull("story_id")) it.pdfBookmarks.add(PdfBookmark().apply {
                    pdfBookmarkId = i + 1; issueId = b.getInt("issue_id"); publicationId = b.getInt("publication_id")
                    pdfIndex = b.getInt("pdf_index"); ownerId = userId; updatedAt = b.getLong("updated_at")
                }) else it.storyBookmarks.add(StoryBookmark().apply {
                    bookmarkId = i + 1; issueId = b.getInt("issue_id"); publicationId = b.getInt("publication_id")
                    storyId = b.getInt("story_id"); storyTitle = if (b.isNull("story_title")) null else b.getString("story_title"); ownerId = userId
                    updatedAt = b.getLong("updated_at")
                })
            }
        }
    }

    private fun bookmarkJson(issueId: Int, publicationId: Int, storyId: Int?, pdfIndex: Int?, storyTitle: String?, updatedAt: Long, deleted: Boolean) =
        JSONObject().put("issue_id", issueId).put("publication_id", publicationId).put("story_id", storyId ?: JSONObject.NULL)
            .put("pdf_index", pdfIndex ?: JSONObject.NULL).put("story_title", storyTitle ?: JSONObject.NULL)
            .put("updated_at", updatedAt).put("deleted", deleted)

    /** Opens the reader stand-in on an issue, or on one of its pages, stories or articles. */
    fun openReader(issueId: Int, page: Int? = null, storyId: Int? = null, articleId: Int? = null) {
        context.startActivity(Intent(context, ReaderActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra(ReaderActivity.EXTRA_ISSUE_ID, issueId)
            page?.let { putExtra(ReaderActivity.EXTRA_PAGE, it) }
            storyId?.let { putExtra(ReaderActivity.EXTRA_STORY_ID, it) }
            articleId?.let { putExtra(ReaderActivity.EXTRA_ARTICLE_ID, it) }
        })
    }

    /** An article of an issue not on the device opens in the preview reader (its paywall). */
    fun openArticle(issueId: Int, articleId: Int) {
        if (issueInformation(issueId)?.isFullDownloaded() == true) return openReader(issueId, articleId = articleId)
        val content = issueContent(issueId)
        val story = stories(issueId, content).first { it.id == articleId }
        context.startActivity(Intent(context, PreviewArticleReaderActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(
            "EXTRA_PREVIEW_ARTICLE_INFORMATION", PreviewArticleInformation(issueId, content.getInt("publication_id"), articleId, story.title,
                content.getString("publication_name"), content.getString("issue_name"), content.getString("cover_image"))
        ))
    }

    /** The issue's stories, from the SDK's backend (GET <environment>/issues/<issueId>/content). */
    fun stories(issueId: Int, content: JSONObject = issueContent(issueId)): List<StoryViewItem> = content.getJSONArray("stories").let { a ->
        (0 until a.length()).map { a.getJSONObject(it) }.map { StoryViewItem(it.getInt("id"), it.getString("title"), it.getString("excerpt")) }
    }

    private fun issueContent(issueId: Int) = JSONObject(URL(environment.trimEnd('/') + "/issues/$issueId/content").readText())

    private fun issueFile(issueId: Int) = File(root, "$issueId.issue")

    private fun notify(issueId: Int, intent: Intent?, text: String) {
        if (intent == null || !preferences.isNotificationsEnabled) return
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val builder = if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL, "Downloads", NotificationManager.IMPORTANCE_LOW))
            Notification.Builder(context, CHANNEL)
        } else {
            @Suppress("DEPRECATION") Notification.Builder(context)
        }
        val pendingIntent = PendingIntent.getActivity(
            context, issueId, Intent(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        manager.notify(
            issueId, builder.setSmallIcon(android.R.drawable.stat_sys_download).setContentTitle("Issue $issueId")
                .setContentText(text).setContentIntent(pendingIntent).build()
        )
    }

    private fun update(change: (State) -> Unit) = synchronized(state) {
        change(state)
        ObjectOutputStream(stateFile.outputStream()).use { it.writeObject(state) }
    }

    private fun load(): State =
        if (stateFile.exists()) ObjectInputStream(stateFile.inputStream()).use { it.readObject() as State } else State()

    private companion object {
        const val CHANNEL = "calnovo_sdk_downloads"
    }
}
