package app.settings.ui

import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.interactor.LibraryIssuesSyncInteractorImpl
import app.user.PreferencesUserManagerRepository
import com.calnovo.baseapplication.common.presentation.di.dagger.module.StoreServicesModule
import com.calnovo.baseapplication.initialization.presentation.view.CalnovoApplication
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * The library sync (SYNC_LIBRARY): the app's library sync brings the signed-in user's library from the backend
 * into the local store, page by page, then the outcome is posted as a [LibrarySyncedEvent] and the service stops.
 * A start while a sync runs joins it; stopping the service (sign-out) cancels it.
 */
class SyncLibraryService : Service() {

    /**
     * Lazy, because the service's application is only set after construction. With SupervisorJob,
     * a failing sync does not cancel the scope.
     */
    private val scope by lazy {
        CoroutineScope(SupervisorJob() + (application as CalnovoApplication).applicationComponent.coroutineDispatchers().background)
    }
    private var sync: Job? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A start while a sync is active joins that sync instead of starting a second one.
        // START_NOT_STICKY means a killed sync is not restarted.
        if (sync?.isActive == true) return START_NOT_STICKY
        val component = (application as CalnovoApplication).applicationComponent
        val librarySync = LibraryIssuesSyncInteractorImpl(component.newsstandsApiRepository(), component.libraryDao(),
            StoreServicesModule().provideIssueManager(this), PreferencesUserManagerRepository(this))
        sync = scope.launch {
            val synced = try {
                var page = 1
                // Requests pages 1, 2, 3, and so on, PAGE_SIZE issues each, for as long as the
                // call returns true.
                while (librarySync.syncLibraryIssues(page, null, PAGE_SIZE, null)) page++
                true
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                false
            }
            EventBus.getDefault().post(LibrarySyncedEvent(synced))
            // Stops only after the outcome is posted. onDestroy then cancels the finished scope.
            stopSelf()
        }
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    private companion object {
        /**
         * The number of issues asked for per page request.
         */
        const val PAGE_SIZE = 100
    }
}

/**
 * A library sync's outcome: [synced] is false when it failed.
 */
class LibrarySyncedEvent(val synced: Boolean)
