/*
 * A MaterialToolbar that inflates its own layout of title, image, search field and action buttons
 * into itself, then exposes setters that show, hide, enable or wire each child by id, most
 * returning the toolbar so calls can be chained. setupWithActivity should come first: it installs
 * the toolbar as the activity's support action bar and stores that ActionBar, which the back-arrow
 * and home-icon setters use and skip while it is null. Title and image share one slot, so setTitle
 * hides the image and setToolbarImage hides the title. Search mode swaps both out for the search
 * view and drives the back button from query text and focus.
 */
package com.calnovo.common.presentation.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.SearchView
import app.drawable.R
import app.drawable.presentation.util.ViewUtils
import com.google.android.material.appbar.MaterialToolbar

class CalnovoToolbar(context: Context, attrs: AttributeSet) : MaterialToolbar(context, attrs) {

    /**
     * Stays null until setupWithActivity runs, so setBackArrowEnabled and setHomeAsUpIcon do
     * nothing before then.
     */
    private var actionBar: ActionBar? = null

    init {
        // Inflating in init makes the layout's children exist from construction, so every
        // findViewById in the setters can resolve against them.
        inflateLayout(context)
    }

    /**
     * Passing this as the root attaches the inflated views directly as children of the toolbar.
     */
    private fun inflateLayout(context: Context) {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.calnovo_toolbar, this)
    }

    fun setupWithActivity(activity: AppCompatActivity): CalnovoToolbar {
        activity.setSupportActionBar(this)
        actionBar = activity.supportActionBar
        // Starts from a blank state with no back arrow and both title and image hidden, so each
        // screen chains only the calls it needs.
        setBackArrowEnabled(false)
        setTitleVisible(false)
        setImageVisible(false)
        // A tap on the navigation icon is forwarded to the activity's back handling.
        setNavigationOnClickListener { activity.onBackPressed() }
        return this
    }

    fun setEditEnabled(enabled: Boolean): CalnovoToolbar {
        findViewById<ImageButton>(R.id.toolbar_action_edit)?.isEnabled = enabled
        // Enabled uses filter_tint_color and disabled uses tertiary_label, so the icon tint
        // follows the button's state.
        val color = if (enabled) R.color.filter_tint_color else R.color.tertiary_label
        findViewById<ImageButton>(R.id.toolbar_action_edit)?.drawable?.setTint(resources.getColor(color))
        return this
    }

    fun setEditVisible(visible: Boolean): CalnovoToolbar {
        if (visible) {
            findViewById<ImageButton>(R.id.toolbar_action_edit)?.let { ViewUtils.show(it) }
        } else {
            findViewById<ImageButton>(R.id.toolbar_action_edit)?.let { ViewUtils.hide(it) }
        }
        return this
    }

    fun setFilterVisible(visible: Boolean): CalnovoToolbar {
        if (visible) {
            findViewById<ImageButton>(R.id.toolbar_action_filter)?.let { ViewUtils.show(it) }
        } else {
            findViewById<ImageButton>(R.id.toolbar_action_filter)?.let { ViewUtils.makeInvisible(it) }
        }
        return this
    }

    fun setFollowEnabled(enabled: Boolean): CalnovoToolbar {
        findViewById<ImageButton>(R.id.toolbar_action_follow_publication)?.isEnabled = enabled
        return this
    }

    fun setFollowVisible(visible: Boolean): CalnovoToolbar {
        if (visible) {
            findViewById<ImageButton>(R.id.toolbar_action_follow_publication)?.let { ViewUtils.show(it) }
        } else {
            findViewById<ImageButton>(R.id.toolbar_action_follow_publication)?.let { ViewUtils.hide(it) }
        }
        return this
    }

    fun setBackArrowEnabled(enabled: Boolean): CalnovoToolbar {
        // Both display flags change together, so the arrow appears and disappears as one.
        actionBar?.setDisplayHomeAsUpEnabled(enabled)
        actionBar?.setDisplayShowHomeEnabled(enabled)
        // Only enabling sets the ic_back indicator, and disabling leaves whatever indicator was
        // set before.
        if (enabled) actionBar?.setHomeAsUpIndicator(R.drawable.ic_back)
        return this
    }

    /**
     * Because setBackArrowEnabled(true) resets the indicator to ic_back, this call has effect only
     * if it runs after that one.
     */
    fun setHomeAsUpIcon(iconResourceId: Int): CalnovoToolbar {
        actionBar?.setHomeAsUpIndicator(iconResourceId)
        return this
    }

    fun setToolbarImage(@DrawableRes drawableResource: Int): CalnovoToolbar {
        // AppCompatResources also inflates vector drawables on older platform versions.
        findViewById<ImageView>(R.id.toolbar_image)?.setImageDrawable(
            AppCompatResources.getDrawable(context, drawableResource)
        )
        // Switches the shared slot to the image by hiding the title and showing the image.
        setTitleVisible(false)
        setImageVisible(true)
        return this
    }

    fun setImageVisible(visible: Boolean): CalnovoToolbar {
        if (visible) {
            findViewById<ImageView>(R.id.toolbar_image)?.let { ViewUtils.show(it) }
        } else {
            findViewById<ImageView>(R.id.toolbar_image)?.let { ViewUtils.makeInvisible(it) }
        }
        return this
    }

    fun setShareVisible(visible: Boolean): CalnovoToolbar {
        if (visible) {
            findViewById<ImageButton>(R.id.toolbar_action_share)?.let { ViewUtils.show(it) }
        } else {
            findViewById<ImageButton>(R.id.toolbar_action_share)?.let { ViewUtils.makeInvisible(it) }
        }
        return this
    }

    fun setTitleVisible(visible: Boolean): CalnovoToolbar {
        if (visible) {
            findViewById<TextView>(R.id.toolbar_title)?.let { ViewUtils.show(it) }
        } else {
            findViewById<TextView>(R.id.toolbar_title)?.let { ViewUtils.makeInvisible(it) }
        }
        return this
    }

    /**
     * A null text clears the title, but the title view is still shown and the image hidden.
     */
    fun setTitle(text: String?): CalnovoToolbar {
        findViewById<TextView>(R.id.toolbar_title)?.text = text
        setTitleVisible(true)
        setImageVisible(false)
        return this
    }

    /**
     * Each call replaces any earlier click listener on the button, and these four listener setters
     * return nothing, so they cannot be chained.
     */
    fun setOnEditIconListener(editListener: EditListener) {
        findViewById<ImageButton>(R.id.toolbar_action_edit).setOnClickListener {
            editListener.onEditClicked()
        }
    }

    fun setOnFilterIconListener(filterListener: FilterListener) {
        findViewById<ImageButton>(R.id.toolbar_action_filter).setOnClickListener {
            filterListener.onFilterClicked()
        }
    }

    fun setOnFollowPublicationListener(followPublicationListener: FollowPublicationListener) {
        findViewById<ImageButton>(R.id.toolbar_action_follow_publication).setOnClickListener {
            followPublicationListener.onFollowPublicationClicked()
        }
    }

    fun setOnShareIconListener(shareListener: ShareListener) {
        findViewById<ImageButton>(R.id.toolbar_action_share).setOnClickListener {
            shareListener.onShareClicked()
        }
    }

    /**
     * Turning search on shows the search view and hides title and image, and turning it off
     * reverses this and drops the focus listener.
     */
    fun setSearchMode(enable: Boolean) {
        if (enable) {
            findViewById<SearchView>(R.id.top_searchview)?.let { ViewUtils.show(it) }
            // The back button's first state comes from the current query: for "ab" it is shown,
            // and for an empty query it is hidden.
            if (findViewById<SearchView>(R.id.top_searchview)?.query != null && findViewById<SearchView>(
                    R.id.top_searchview
                )?.query!!.isNotEmpty()
            ) {
                findViewById<ImageButton>(R.id.toolbar_action_back)?.let { ViewUtils.show(it) }
            } else {
                findViewById<ImageButton>(R.id.toolbar_action_back)?.let { ViewUtils.hide(it) }
            }
            // The back button stays visible while the search field has focus or holds text
            findViewById<SearchView>(R.id.top_searchview)?.setOnQueryTextFocusChangeListener { view, hasFocus ->
                val query = (view as SearchView?)?.query
                // It hides only when focus is lost and the query is empty, so leaving the field
                // with "ab" typed keeps the button visible.
                if (!hasFocus && (query.isNullOrEmpty())) {
                    findViewById<ImageButton>(R.id.toolbar_action_back)?.let { ViewUtils.hide(it) }
                } else {
                    findViewById<ImageButton>(R.id.toolbar_action_back)?.let { ViewUtils.show(it) }
                }
            }
            findViewById<TextView>(R.id.toolbar_title)?.let { ViewUtils.hide(it) }
            findViewById<ImageView>(R.id.toolbar_image)?.let { ViewUtils.hide(it) }
        } else {
            findViewById<SearchView>(R.id.top_searchview)?.let { ViewUtils.hide(it) }
            findViewById<ImageButton>(R.id.toolbar_action_back)?.let { ViewUtils.hide(it) }
            // Removing the listener stops later focus changes from showing the back button again
            // outside search mode.
            findViewById<SearchView>(R.id.top_searchview).setOnQueryTextFocusChangeListener(null)
            // Both title and image are shown here whichever was active before, so a following
            // setTitle or setToolbarImage restores a single one.
            findViewById<TextView>(R.id.toolbar_title)?.let { ViewUtils.show(it) }
            findViewById<ImageView>(R.id.toolbar_image)?.let { ViewUtils.show(it) }
        }
    }

    interface EditListener {
        fun onEditClicked()
    }

    interface FilterListener {
        fun onFilterClicked()
    }

    interface FollowPublicationListener {
        fun onFollowPublicationClicked()
    }

    interface ShareListener {
        fun onShareClicked()
    }
}
