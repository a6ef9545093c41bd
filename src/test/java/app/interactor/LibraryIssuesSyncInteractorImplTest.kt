package app.interactor

import android.content.Context
import app.calnovo.data.repository.BackendRule
import app.reader.calnovo.CalnovoIssueManager
import app.sharing.links.SharingOriginStore
import app.toc.model.Cydenex
import app.user.PreferencesUserManagerRepository
import com.audiencemedia.app286.R
import com.calnovo.baseapplication.common.data.database.model.LibraryIssueTable
import com.calnovo.sdk.CalnovoApiConfiguration
import com.calnovo.sdk.CalnovoConfiguration
import com.calnovo.sdk.CalnovoPro
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LibraryIssuesSyncInteractorImplTest {

    @get:Rule
    val backend = BackendRule()

    @Test
    fun storesTheSignedInUsersLibraryAndKeepsArchivedEntitlementsArchived() = runBlocking {
        val context = backend.application
        CalnovoPro.initialize(
            context,
            CalnovoApiConfiguration("id", "secret", 1, 286, 1, context.getString(R.string.zenith_host)),
            CalnovoConfiguration.Builder(context).build(),
            null
        )
        context.getSharedPreferences("user_manager", Context.MODE_PRIVATE).edit()
            .putLong("user_id", 7).commit()
        val users = PreferencesUserManagerRepository(context)
        val libraryDao = backend.component.libraryDao()
        libraryDao.insertCydenex(Cydenex(1, 1, 1, "US Newsstand", "us", 10, "USD", "en_US", "en"))
        libraryDao.insertOrUpdateLibraryIssue(LibraryIssueTable().apply { publicationId = 10; issueId = 102; status = 1 })
        val issueManager = CalnovoIssueManager(context, SharingOriginStore(context.getSharedPreferences("sharing", Context.MODE_PRIVATE)))
        val sync = LibraryIssuesSyncInteractorImpl(backend.component.newsstandsApiRepository(), libraryDao, issueManager, users)

        // a page of fewer than 100 issues is the last one
        assertFalse(sync.syncLibraryIssues(1, null, 100, null))

        assertEquals(listOf(100, 102), libraryDao.getActiveLibraryIssues().map { it.issueId }.sorted())
        assertEquals("May 2026", libraryDao.getLibraryIssueBy(10, 100)?.name)
        // archived on the backend (v2/archive): an archived row, not a hidden one
        assertEquals(listOf(false, true), listOf(100, 102).map { libraryDao.getLibraryIssueBy(10, it)!!.isArchived })
        assertTrue(libraryDao.getHiddenIssues().isEmpty())
    }
}
