/*
 * Shows the licence list. onCreate lays out the screen and sets up the toolbar and list, then
 * builds the settings component with this activity passed as both its first and second arguments,
 * and asks the presenter for the licences. The presenter answers through showThirdPartyLicense.
 * onDestroy releases the presenter before the base activity's own teardown.
 */
package app.settings.ui

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.base.ui.common.activity.base.BaseIssueActivity
import app.cydenex.adapter.LicenseAdapter
import app.profile.presenter.ThirdPartyLicensePresenter
import app.profile.view.LicensesView
import app.settings.di.SettingsComponent
import app.settings.di.SettingsModule
import app.settings.model.LicenseItem
import com.audiencemedia.app286.R
import com.calnovo.baseapplication.initialization.presentation.view.CalnovoApplication
import com.calnovo.common.presentation.view.CalnovoToolbar

/**
 * The third-party libraries the app uses, with their licences.
 */
class ThirdPartyLicensesActivity : BaseIssueActivity(), LicensesView {

    private lateinit var presenter: ThirdPartyLicensePresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_third_party_licenses)
        findViewById<CalnovoToolbar>(R.id.toolbar).setupWithActivity(this).setBackArrowEnabled(true)
        // The layout manager is set before any adapter exists, so the list can lay out rows as
        // soon as showThirdPartyLicense attaches one.
        findViewById<RecyclerView>(R.id.licenses_list).layoutManager = LinearLayoutManager(this)
        // presenter() is cast to ThirdPartyLicensePresenter, and the cast throws
        // ClassCastException if the module provides any other presenter type.
        presenter = SettingsComponent.builder()
            .applicationComponent((application as CalnovoApplication).applicationComponent)
            .settingsModule(SettingsModule(this, this, null))
            .build().presenter() as ThirdPartyLicensePresenter
        presenter.getThirdPartyLibrariesLicense()
    }

    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }

    /**
     * Each answer replaces the adapter with a new one built on the given list, so a repeated
     * answer redraws the whole list.
     */
    override fun showThirdPartyLicense(licenses: ArrayList<LicenseItem>) {
        findViewById<RecyclerView>(R.id.licenses_list).adapter = LicenseAdapter(licenses)
    }
}
