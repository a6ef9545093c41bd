/*
 * Tests the issue manager against an in-process HTTP server that serves one 20,000-byte file for
 * issue 42, with the SDK initialised to use that server. One test follows a download through
 * progress, completion, stored issue information, file size and the completion notification. The
 * other opens the reader on a page and on an article, and checks the shown title and the stored
 * sharing origin. setUp must start the server before initialising the SDK, because the SDK's base
 * URL includes the server's port.
 */
package app.reader.calnovo

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.widget.TextView
import app.domain.repository.sharing.SharingOrigin
import app.sharing.links.SharingOriginStore
import com.calnovo.sdk.CalnovoApiConfiguration
import com.calnovo.sdk.CalnovoConfiguration
import com.calnovo.sdk.CalnovoPro
import com.calnovo.sdk.presentation.download.view.model.DownloaderListener
import com.calnovo.sdk.presentation.reader.view.activity.ReaderActivity
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class CalnovoIssueManagerTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * Port 0 lets the system choose a free port; setUp reads the real one from server.address.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val preferences = context.getSharedPreferences("sharing", Context.MODE_PRIVATE)
    private val issueManager = CalnovoIssueManager(context, SharingOriginStore(preferences))

    @Before
    fun setUp() {
        // The header value 7 is the publicationId that the download test later expects in the
        // issue information.
        server.createContext("/sdk/issues/42/file") { exchange ->
            exchange.responseHeaders.add("X-Publication-Id", "7")
            // The declared length matches the 20,000 bytes written, which is the file size the
            // test expects back.
            exchange.sendResponseHeaders(200, 20000)
            exchange.responseBody.use { it.write(ByteArray(20000) { i -> i.toByte() }) }
        }
        server.start()
        CalnovoPro.initialize(
            context,
            CalnovoApiConfiguration("id", "secret", 1, 286, 1, "http://127.0.0.1:${server.address.port}/sdk/"),
            CalnovoConfiguration.Builder(context).enableNotifications(true).enableBookmark(true).build(),
            null
        )
    }

    @After
    fun tearDown() = server.stop(0)

    @Test
    fun downloadReportsProgressAndCompletion() = runBlocking {
        val library = Intent("open-library")
        // The notification's content intent is later expected to carry this intent's action.
        CalnovoPro.sdk().engine.setDownloadCompletedPendingIntent(library)
        val percents = mutableListOf<Int>()
        var completed = 0
        issueManager.registerDownloaderListener(object : DownloaderListener {
            override fun onDownloadProgress(issueId: Int, progress: Int) { percents.add(progress) }
            override fun onDownloadCompleted(issueId: Int) { completed = issueId }
            // Rethrowing a download error fails the test instead of letting the download end
            // unnoticed.
            override fun onDownloadError(issueId: Int, error: Exception) = throw error
        })

        issueManager.downloadIssue(42)

        // Only the last progress value is pinned, to 100; earlier values may vary.
        assertEquals(100, percents.last())
        assertEquals(42, completed)
        val information = issueManager.getIssueInformation(42)!!
        assertEquals(7, information.publicationId)
        assertTrue(information.isFullDownloaded())
        assertEquals(20000L, issueManager.getIssueFileSize(42))
        // The notification is looked up under id 42, the issue id.
        val notification = shadowOf(context.getSystemService(NotificationManager::class.java)).getNotification(42)
        assertEquals("open-library", shadowOf(notification.contentIntent).savedIntent.action)
    }

    @Test
    fun opensTheReaderOnAPageAndOnAnArticle() = runBlocking {
        issueManager.downloadIssue(42)
        issueManager.openPdfByPage(42, 3)
        assertEquals("Issue 42, page 3", shownTitle())

        issueManager.openArticle(42, 9, SharingOrigin.SEARCH)
        assertEquals("Issue 42, article 9", shownTitle())
        // A new SharingOriginStore on the same preferences reads SEARCH, so openArticle wrote the
        // origin to storage.
        assertEquals(SharingOrigin.SEARCH, SharingOriginStore(preferences).getCurrentSharingOrigin())
    }

    /**
     * Builds the reader from the next started activity intent and returns the text of the first
     * child of the content view's root group. Each call consumes one started intent, so calls must
     * follow the openings in order.
     */
    private fun shownTitle(): String {
        val intent = shadowOf(context).nextStartedActivity
        val activity = Robolectric.buildActivity(ReaderActivity::class.java, intent).setup().get()
        val root = activity.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as android.view.ViewGroup
        return (root.getChildAt(0) as TextView).text.toString()
    }
}
