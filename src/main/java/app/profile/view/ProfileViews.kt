/*
 * Declares the view and presenter contracts of the settings screens. These are the generic
 * settings list, the Account tab's preferences action, library sync, third-party licenses and the
 * international store picker. Each View receives data and error states, and each Contract lists
 * the user actions its presenter handles.
 */
package app.profile.view

import android.util.SparseArray
import app.settings.model.LicenseItem

/**
 * A settings list screen.
 */
interface NavigationListView {
    val sourceScreen: String
    /**
     * Entries may be null, because presenters put null where a row is not offered.
     */
    fun setup(items: List<ProfileItem?>)
    fun showLoading()
    fun hideLoading()
    fun stopLibrarySync()
    fun onUnexpectedError()
    fun onNetworkError()
}

interface AnalyticsTracker {
    /**
     * customDimensionFilter may be left out, in which case null is sent.
     */
    fun trackClick(actionId: Int, customDimensionFilter: SparseArray<String>? = null)
}

/**
 * The Account tab's settings action.
 */
interface PreferencesPresenter {
    fun onPreferencesClicked()
}

interface SyncLibraryView {
    fun onNetworkError()
    fun launchSyncService()
}

interface SyncLibraryContract {
    fun goToFaqsAndHelp()
    fun goToLibrary()
    fun startLibrarySync()
}

interface LicensesView {
    fun showThirdPartyLicense(licenses: ArrayList<LicenseItem>)
}

interface LicensesContract {
    fun getThirdPartyLibrariesLicense()
}

interface NewsstandsView {
    fun showLoading()
    fun hideLoading()
    /**
     * currentId marks which of the newsstands is the one currently in use.
     */
    fun loadNewsstands(newsstands: List<app.core.base.common.presentation.newsstand.model.NewsstandItem>, currentId: Int)
    fun onNetworkError()
    fun onUnexpectedError()
    fun showCydenexChangedMessage()
}

interface InternationalStoresContract {
    fun changeCydenex(cydenexView: app.core.base.common.presentation.newsstand.model.NewsstandItem)
    fun loadNewsstands()
    fun onClickExplore()
    fun onClickRetryButton()
    fun onSwipedToRefresh()
}
