/*
 * The sync library screen. onCreate builds a SettingsComponent with this activity as the view;
 * because it is a SyncLibraryView, SettingsModule builds a SyncLibraryPresenter. The three buttons
 * forward to the presenter, which calls launchSyncService to start SyncLibraryService. The service
 * posts a LibrarySyncedEvent when it finishes. The activity is registered on EventBus only between
 * onStart and onStop, so an outcome posted while the screen is stopped is never shown.
 */
package app.settings.ui

import android.os.Bundle
import android.view.View
import app.core.base.ui.common.activity.base.BaseIssueActivity
import app.profile.presenter.SyncLibraryPresenter
import app.profile.view.SyncLibraryView
import app.settings.di.SettingsComponent
import app.settings.di.SettingsModule
import com.audiencemedia.app286.R
import com.calnovo.baseapplication.initialization.presentation.view.CalnovoApplication
import com.calnovo.common.presentation.view.CalnovoToolbar
import com.google.android.material.snackbar.Snackbar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Sync library: help, back to the library, and a sync of the library with the account (its outcome is shown while
 * the screen is on).
 */
class SyncLibraryActivity : BaseIssueActivity(), SyncLibraryView {

    private lateinit var presenter: SyncLibraryPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sync_library)
        findViewById<CalnovoToolbar>(R.id.toolbar).setupWithActivity(this).setBackArrowEnabled(true)
        // The cast holds only because this view type makes SettingsModule build a
        // SyncLibraryPresenter.
        presenter = SettingsComponent.builder()
            .applicationComponent((application as CalnovoApplication).applicationComponent)
            .settingsModule(SettingsModule(this, this, null))
            .build().presenter() as SyncLibraryPresenter
        findViewById<View>(R.id.sync_library_help).setOnClickListener { presenter.goToFaqsAndHelp() }
        findViewById<View>(R.id.sync_library_go_to_library).setOnClickListener { presenter.goToLibrary() }
        findViewById<View>(R.id.sync_library_start).setOnClickListener { presenter.startLibrarySync() }
    }

    override fun onStart() {
        super.onStart()
        // Paired with the unregister in onStop, so the activity never stays registered after it
        // stops.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    /**
     * Delivered on the main thread because the service posts from its background dispatcher.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLibrarySynced(event: LibrarySyncedEvent) {
        // synced is false when the sync threw, which shows the sync error message.
        val message = if (event.synced) R.string.sync_library_done else R.string.library_sync_error
        Snackbar.make(findViewById(R.id.sync_library_start), message, Snackbar.LENGTH_LONG).show()
    }

    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun onNetworkError() {
        Snackbar.make(findViewById(R.id.sync_library_start), R.string.network_error, Snackbar.LENGTH_LONG).show()
    }

    override fun launchSyncService() {
        // Uses the same action that BaseSettingsFragment.stopLibrarySync stops. A start while a
        // sync is running joins that sync.
        startService(android.content.Intent(packageName + BaseSettingsFragment.ACTION_SYNC_LIBRARY).setPackage(packageName))
    }
}
