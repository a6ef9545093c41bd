/*
 * Adds a preferences menu to the base settings screen and passes menu clicks and resume events to
 * the presenter when it has the matching type.
 */
package app.settings.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import app.profile.presenter.ProfilePresenter
import app.profile.view.PreferencesPresenter
import com.audiencemedia.app286.R

class PreferencesFragment : BaseSettingsFragment() {

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_preferences, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Needed so the fragment's onCreateOptionsMenu is called and the preferences menu is
        // added.
        setHasOptionsMenu(true)
        return super.onCreateView(inflater, parent, savedInstanceState)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only a PreferencesPresenter hears the click; the super call runs for every item.
        if (item.itemId == R.id.settings_action) (presenter as? PreferencesPresenter)?.onPreferencesClicked()
        return super.onOptionsItemSelected(item)
    }

    /**
     * Screen tracking happens on each resume, and only when the presenter is a ProfilePresenter.
     */
    override fun onResume() {
        super.onResume()
        (presenter as? ProfilePresenter)?.trackProfileScreenEvent()
    }
}
