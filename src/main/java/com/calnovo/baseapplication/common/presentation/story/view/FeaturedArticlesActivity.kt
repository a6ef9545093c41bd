/*
 * Shows an article list fragment under a toolbar with a back arrow and the explore-magazines
 * title. onCreate sets the layout, then the toolbar, and only then the fragment, so the
 * fragment_container from activity_featured_list exists when the fragment is placed.
 */
package com.calnovo.baseapplication.common.presentation.story.view

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.base.ResourceIds
import app.core.base.common.presentation.common.extensions.replace
import com.audiencemedia.app286.R
import com.calnovo.baseapplication.common.presentation.story.view.fragment.ArticleListFragment
import com.calnovo.common.presentation.view.CalnovoToolbar

class FeaturedArticlesActivity : AppCompatActivity() {

    private fun setupToolbar() {
        // The toolbar is looked up inside the toolbar_container view, so the layout must hold both
        // ids.
        findViewById<View>(ResourceIds.toolbar_container).findViewById<CalnovoToolbar>(R.id.toolbar).apply {
            setupWithActivity(this@FeaturedArticlesActivity)
            setBackArrowEnabled(true)
            setTitleVisible(true)
            setTitle(getString(R.string.explore_magazines))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_featured_list)
        setupToolbar()
        // A fragment restored after recreation is kept with its state; only a first creation
        // puts a new one in.
        if (savedInstanceState == null) supportFragmentManager.replace(R.id.fragment_container, ArticleListFragment.newInstance(false))
    }
}
