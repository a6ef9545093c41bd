/*
 * Serves as the NavigationListView for the settings presenters. In onViewCreated it builds a
 * SettingsComponent with itself as the view and the screen from its arguments. It keeps the
 * presenter only if it is a NavigationListPresenter and then tells it the view exists. The
 * presenter pushes rows through setup, toggles the progress view and reports errors. The fragment
 * refreshes the presenter on an OK activity result and ends it in onDestroyView. It also provides
 * the About version text and the Account sign-out dialog.
 */
package app.settings.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cydenex.adapter.SettingsAdapter
import app.drawable.presenter.BasePresenter
import app.drawable.ui.extensions.hide
import app.drawable.ui.extensions.show
import app.profile.presenter.AccountPresenter
import app.profile.presenter.NavigationListPresenter
import app.profile.view.NavigationListView
import app.profile.view.ProfileItem
import app.settings.di.SettingsComponent
import app.settings.di.SettingsModule
import com.audiencemedia.app286.R
import com.calnovo.baseapplication.initialization.presentation.view.CalnovoApplication
import com.google.android.material.snackbar.Snackbar

/**
 * A settings list: the Account tab's profile list when it has no screen, or one settings screen
 * in the settings host.
 */
open class BaseSettingsFragment : Fragment(), NavigationListView, VersionAboutView, SignOutDialogView {

    /**
     * Null until onViewCreated, and also when the built presenter is not a
     * NavigationListPresenter; in that case every call guarded by ?. is skipped.
     */
    var injectedPresenter: NavigationListPresenter? = null
        private set

    val presenter: BasePresenter?
        get() = injectedPresenter

    /**
     * Maps the stored enum name back to the enum, such as "ABOUT" to ABOUT. A missing or unknown
     * name gives null, and SettingsModule then builds the profile list presenter.
     */
    private val screen: NavigationScreen?
        get() = arguments?.getString(ARG_SCREEN)?.let { name -> NavigationScreen.values().find { it.name == name } }

    override val sourceScreen: String
        get() = getString(R.string.an_value_payment_info_source_screen_settings)

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_settings, parent, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout manager is set before the presenter exists, so rows passed to setup can be
        // laid out.
        view.findViewById<RecyclerView>(R.id.settings_list).layoutManager = LinearLayoutManager(context)
        // A new component and presenter are built each time the view is created.
        injectedPresenter = SettingsComponent.builder()
            .applicationComponent((requireActivity().application as CalnovoApplication).applicationComponent)
            .settingsModule(SettingsModule(requireActivity(), this, screen))
            .build().presenter() as? NavigationListPresenter
        injectedPresenter?.onViewCreated()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A sign-in or a change made in a settings screen changes the rows.
        if (resultCode == Activity.RESULT_OK) injectedPresenter?.onRefresh()
    }

    override fun onDestroyView() {
        // Ended before the view goes, so the presenter stops working with this view first.
        injectedPresenter?.onDestroy()
        super.onDestroyView()
    }

    override fun setup(items: List<ProfileItem?>) {
        // Null rows are dropped, and each call replaces the adapter.
        view?.findViewById<RecyclerView>(R.id.settings_list)?.adapter = SettingsAdapter(items.filterNotNull())
    }

    override fun showLoading() {
        view?.findViewById<View>(R.id.settings_progress)?.show()
    }

    override fun hideLoading() {
        view?.findViewById<View>(R.id.settings_progress)?.hide()
    }

    override fun stopLibrarySync() {
        // The intent action is the package name plus ".SYNC_LIBRARY", limited to this app's
        // package. This matches the intent SyncLibraryActivity starts, so it stops
        // SyncLibraryService, whose onDestroy cancels a sync in progress.
        requireContext().stopService(Intent(requireContext().packageName + ACTION_SYNC_LIBRARY).setPackage(requireContext().packageName))
    }

    override fun onUnexpectedError() = showMessage(R.string.unexpected_error)

    override fun onNetworkError() = showMessage(R.string.network_error)

    override fun getVersion(): String {
        val info = requireContext().packageManager.getPackageInfo(requireContext().packageName, 0)
        // The versionName from the package info is placed into the profile_about_version string.
        return getString(R.string.profile_about_version, info.versionName)
    }

    override fun showTestModeEnabled() {
        Toast.makeText(context, R.string.test_mode_enabled, Toast.LENGTH_SHORT).show()
    }

    override fun showTestModeDisabled() {
        Toast.makeText(context, R.string.test_mode_disabled, Toast.LENGTH_SHORT).show()
    }

    override fun showSignOutDialog() {
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.profile_account_signout_confirmation)
            .setPositiveButton(R.string.profile_account_signout) { _, _ -> (injectedPresenter as? AccountPresenter)?.signOut() }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    private fun showMessage(message: Int) {
        // Nothing is shown if the view is already gone.
        view?.let { Snackbar.make(it, message, Snackbar.LENGTH_LONG).show() }
    }

    companion object {
        /**
         * Suffix for the sync service's intent action, appended to the package name here and in
         * SyncLibraryActivity.
         */
        const val ACTION_SYNC_LIBRARY = ".SYNC_LIBRARY"
        private const val ARG_SCREEN = "screen"

        /**
         * Stores the enum's name, which the screen getter maps back.
         */
        fun newInstance(screen: NavigationScreen) = BaseSettingsFragment().apply {
            arguments = Bundle().apply { putString(ARG_SCREEN, screen.name) }
        }
    }
}
