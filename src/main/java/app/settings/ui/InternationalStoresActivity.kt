/*
 * Lists the backend's newsstands with the current one checked, and lets the user change it.
 * onCreate builds a SettingsComponent with this activity as the view and no screen; because it is
 * a NewsstandsView, SettingsModule builds an InternationalStoresPresenter. The presenter calls
 * back with loading, the list, errors and the changed message. Row taps and the Explore action go
 * back to it, and onDestroy ends it.
 */
package app.settings.ui

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.base.common.presentation.newsstand.model.NewsstandItem
import app.core.base.ui.common.activity.base.BaseIssueActivity
import app.cydenex.adapter.CydenexAdapter
import app.profile.view.InternationalStoresContract
import app.profile.view.NewsstandsView
import app.settings.di.SettingsComponent
import app.settings.di.SettingsModule
import com.audiencemedia.app286.R
import com.calnovo.baseapplication.initialization.presentation.view.CalnovoApplication
import com.calnovo.common.presentation.view.CalnovoToolbar
import com.google.android.material.snackbar.Snackbar

/**
 * The international stores: the backend's newsstands, the current one checked; a tap changes it.
 */
class InternationalStoresActivity : BaseIssueActivity(), NewsstandsView {

    /**
     * Set in onCreate; reading it earlier throws.
     */
    private lateinit var presenter: InternationalStoresContract

    /**
     * Looked up by id on every access.
     */
    private val list get() = findViewById<RecyclerView>(R.id.international_stores_list)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_international_stores)
        findViewById<CalnovoToolbar>(R.id.toolbar).setupWithActivity(this).setBackArrowEnabled(true)
        list.layoutManager = LinearLayoutManager(this)
        // The built presenter must implement InternationalStoresContract here and BasePresenter in
        // onDestroy; either cast throws otherwise.
        presenter = SettingsComponent.builder()
            .applicationComponent((application as CalnovoApplication).applicationComponent)
            .settingsModule(SettingsModule(this, this, null))
            .build().presenter() as InternationalStoresContract
        // Requested only after the list has its layout manager.
        presenter.loadNewsstands()
    }

    override fun onDestroy() {
        (presenter as app.drawable.presenter.BasePresenter).onDestroy()
        super.onDestroy()
    }

    override fun showLoading() {
        findViewById<View>(R.id.international_stores_progress).visibility = View.VISIBLE
    }

    override fun hideLoading() {
        findViewById<View>(R.id.international_stores_progress).visibility = View.GONE
    }

    /**
     * Each call builds a new adapter; currentId marks which newsstand is checked.
     */
    override fun loadNewsstands(newsstands: List<NewsstandItem>, currentId: Int) {
        list.adapter = CydenexAdapter(this, newsstands, currentId, object : CydenexAdapter.OnCydenexClickListener {
            // A tap passes the tapped newsstand to the presenter, which performs the change.
            override fun onClickCydenex(cydenex: NewsstandItem) = presenter.changeCydenex(cydenex)
        })
    }

    override fun onNetworkError() = showMessage(R.string.network_error)

    override fun onUnexpectedError() = showMessage(R.string.unexpected_error)

    /**
     * Its Explore action opens the Shop tab, which loads the new store's storefront.
     */
    override fun showCydenexChangedMessage() {
        // Anchored on the list, so the message appears on this screen.
        Snackbar.make(list, R.string.international_store_changed, Snackbar.LENGTH_LONG)
            .setAction(R.string.international_store_explore) { presenter.onClickExplore() }.show()
    }

    private fun showMessage(message: Int) {
        Snackbar.make(list, message, Snackbar.LENGTH_LONG).show()
    }
}
