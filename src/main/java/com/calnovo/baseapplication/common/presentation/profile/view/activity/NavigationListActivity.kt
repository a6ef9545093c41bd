/*
 * Shows one settings screen picked by intent extras: the screen name selects a NavigationScreen,
 * the title labels the toolbar, and a BaseSettingsFragment for that screen fills the container.
 * Activity results go to each attached fragment.
 */
package com.calnovo.baseapplication.common.presentation.profile.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.core.base.ui.common.activity.base.BaseIssueActivity
import app.settings.ui.BaseSettingsFragment
import app.settings.ui.NavigationScreen
import com.audiencemedia.app286.R
import com.calnovo.common.presentation.view.CalnovoToolbar

class NavigationListActivity : BaseIssueActivity() {

    private val navigationListScreen: NavigationScreen? by lazy {
        // A missing or unmatched name leaves this null.
        intent.extras?.getString("EXTRA_PREFS_SCREEN").let { name -> NavigationScreen.values().find { it.name == name } }
    }

    private val screenTitle: String by lazy {
        intent.extras?.getString("EXTRA_TITLE") ?: ""
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards the result to every attached fragment.
        supportFragmentManager.fragments.forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }
        // Only RESULT_OK is passed on to the caller; other codes leave this activity's result
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            setResult(resultCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_preferencess)

        val toolbar: CalnovoToolbar = findViewById(R.id.toolbar)
        toolbar.setupWithActivity(this)
        toolbar.setTitle(screenTitle)
        toolbar.setBackArrowEnabled(true)

        // After recreation the restored fragment is kept rather than replaced.
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) {
            navigationListScreen?.let { navigationScreen ->
                val fragmentTransaction = supportFragmentManager.beginTransaction()
                fragmentTransaction.replace(R.id.fragment_container, BaseSettingsFragment.newInstance(navigationScreen))
                fragmentTransaction.commit()
            } ?: run {
                // Without a matching screen there is nothing to show, so the activity closes.
                finish()
            }
        }
    }
}
