/*
 * Runs the search screen: it sets up the toolbar's SearchView and back button, then puts either a
 * categories child fragment or a results child fragment into one container, or shows an inflated
 * empty-state view. The presenter chooses what to show through showCategories and showEmptyView.
 * performSearch sends a query of at least two characters to the results fragment. The injector is
 * built in onCreateView so the presenter exists by onActivityCreated. That method either restores
 * the saved child, query and flag written by onSaveInstanceState, or asks the presenter for
 * categories on a fresh start.
 */
package app.search.view

import android.app.Activity
import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import app.modules.analytics.tracking.core.AnalyticsTracker
import app.base.view.BaseFragment
import app.common.di.component.SearchComponentBuilder
import app.common.di.module.SearchModule
import app.common.extensions.putFragmentSafe
import app.common.extensions.remove
import app.common.extensions.replace
import com.calnovo.baseapplication.common.presentation.listener.SearchFragmentListener
import app.search.presenter.SearchPresenter
import app.search.view.categories.CategoriesFragment
import app.search.view.categories.newInstanceOfCategoriesFragment
import app.search.view.results.SearchResultsFragment
import app.search.view.results.newInstanceOfSearchResultsFragment
import app.drawable.ui.extensions.gone
import app.drawable.ui.extensions.visible
import com.audiencemedia.app286.R
import com.calnovo.baseapplication.common.presentation.home.service.ConnectionListener
import com.calnovo.baseapplication.common.presentation.home.view.activity.HomeActivity
import com.calnovo.common.presentation.view.CalnovoToolbar
import javax.inject.Inject

/**
 * Bundle keys shared by onSaveInstanceState and the restore path; both sides must use the same
 * constant for each value.
 */
private const val KEY_CATEGORIES = "categories_fragment"
private const val KEY_RESULTS = "results_fragment"
private const val KEY_SEARCH_QUERY = "search_query"
private const val KEY_SHOWING_FRAGMENT = "showing_fragment"
private const val KEY_SHOW_CATEGORIES = "show_categories"
/**
 * Saved in place of a class name when neither child fragment is visible, so a restore calls
 * showEmptyView.
 */
private const val EMPTY_VIEW_NAME = "empty_view"
/**
 * A query shorter than this is ignored by performSearch. For example, "a" (length 1) shows
 * nothing, while "ab" (length 2) opens results.
 */
const val SEARCH_MINIMUM_SEARCH_CHARS = 2

fun newInstanceOfSearchFragment(): SearchFragment {
    return SearchFragment()
}

class SearchFragment : BaseFragment(), SearchFragmentView, ConnectionListener {

    /**
     * Filled by initializeInjector, which onCreateView calls. Reading it earlier throws because
     * the property is lateinit.
     */
    @Inject
    lateinit var injectedPresenter: SearchPresenter

    /**
     * Inflated on first use in each fragment view; a ViewStub can be inflated once, so later reads
     * find the inflated view. Requires the fragment view to exist.
     */
    private val emptyView: View
        get() = view!!.findViewById(R.id.empty_view) ?: (view!!.findViewById<ViewStub>(R.id.viewstub_empty_view)).inflate()

    /**
     * The categories instance is kept and reused across switches. The results reference is cleared
     * whenever categories or the empty view take over, so the next search builds a new results
     * fragment. Both are nulled in onDestroy.
     */
    private var categoriesFragment: CategoriesFragment? = null
    private var searchResultsFragment: SearchResultsFragment? = null

    /**
     * Set only when the host activity is a HomeActivity. Otherwise it stays null and the loaded
     * callback is skipped.
     */
    private var listener: SearchFragmentListener? = null

    /**
     * True while categories are the current screen and false after showEmptyView. It is saved so a
     * restore can rebuild a categories fragment that was not saved.
     */
    private var shouldShowCategories = false

    override val presenter get() = injectedPresenter

    /**
     * Move focus to the fragment container and hide the soft keyboard shortly after
     */
    private fun clearSearchFocus() {
        // Taking focus onto the container pulls it off the search text field before the keyboard
        // is hidden.
        val searchContainer = view!!.findViewById<FrameLayout>(R.id.search_fragment_container)
        searchContainer.requestFocus()
        activity?.let {
            // The hide runs 50 ms later on whichever view then has focus. If no view has focus,
            // nothing is posted.
            it.currentFocus?.postDelayed(hideKeyboardRunnable, 50)
        }
    }

    /**
     * Clear search view text
     */
    private fun clearSearchText() {
        activity?.let {
            val searchView = it.findViewById<SearchView>(R.id.top_searchview)
            // The second argument is false, so clearing the text does not submit a search.
            searchView?.setQuery("", false)
        }
    }

    private fun configureSearchView() {
        activity?.let { activity ->
            activity.findViewById<CalnovoToolbar>(R.id.toolbar)?.findViewById<SearchView>(R.id.top_searchview)?.apply {
                val searchManager = activity.getSystemService(Context.SEARCH_SERVICE) as SearchManager
                setSearchableInfo(searchManager.getSearchableInfo(activity.componentName))
                // Lets the search view stretch across the whole toolbar instead of its default
                // width limit.
                maxWidth = Integer.MAX_VALUE
                // Keeps the field expanded, never collapsed to an icon.
                isIconified = false
                setIconifiedByDefault(false)
                isFocusable = false
                val editText = findViewById<EditText>(R.id.search_src_text)
                editText.setTextColor(ContextCompat.getColor(activity, R.color.label))
                editText.setHintTextColor(ContextCompat.getColor(activity, R.color.tertiary_label))

                val magIcon = findViewById<ImageView>(R.id.search_mag_icon)
                magIcon.setColorFilter(ContextCompat.getColor(activity, R.color.label), PorterDuff.Mode.SRC_ATOP)

                // A newly configured search view starts empty and without focus.
                clearSearchFocus()
                clearSearchText()
            }

            // The toolbar back button returns to categories through the presenter instead of
            // navigating back.
            activity.findViewById<CalnovoToolbar>(R.id.toolbar)?.findViewById<ImageButton>(R.id.toolbar_action_back)?.let { backButton ->
                backButton.setOnClickListener {
                    presenter.shouldShowCategories(true)
                    clearSearchFocus()
                    clearSearchText()
                }
                backButton.setColorFilter(ContextCompat.getColor(activity, R.color.label), PorterDuff.Mode.SRC_ATOP)
            }
        }
    }

    private fun hideSearchResultFragment() {
        clearSearchFocus()
        clearSearchText()
        // Removing the fragment and dropping the reference means the next query creates a new
        // results fragment. Turning off the options menu hides the results-only menu items.
        childFragmentManager.remove(searchResultsFragment)
        searchResultsFragment = null
        setHasOptionsMenu(false)
    }

    // Hides the soft keyboard of the currently focused view
    private val hideKeyboardRunnable = Runnable {
        activity?.apply {
            if (currentFocus != null) {
                val focusedView = currentFocus
                (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(focusedView?.windowToken, 0)
            }
        }
    }

    /**
     * Restore the child fragments and show the one that was showing before
     *
     * @param savedInstanceState Saved state
     */
    private fun restoreShowingFragment(savedInstanceState: Bundle) {
        // The casts are to nullable types, so an absent saved fragment leaves the field null.
        val showingCategoriesFragment = childFragmentManager.getFragment(savedInstanceState, KEY_CATEGORIES)
        categoriesFragment = showingCategoriesFragment as CategoriesFragment?

        val showingResultsFragment = childFragmentManager.getFragment(savedInstanceState, KEY_RESULTS)
        searchResultsFragment = showingResultsFragment as SearchResultsFragment?

        if ((shouldShowCategories) && (categoriesFragment == null)) {
            categoriesFragment = newInstanceOfCategoriesFragment()
        }

        val showingFragmentKey = savedInstanceState[KEY_SHOWING_FRAGMENT] as? String
        // A missing or unknown key matches no branch, and the container is left as the framework
        // restored it.
        when (showingFragmentKey) {
            CategoriesFragment::class.java.name -> showCategoriesFragment(true)
            SearchResultsFragment::class.java.name -> {
                // The cast is non-null. onSaveInstanceState always writes this key, as an empty
                // string when the search view is not found.
                val query = savedInstanceState[KEY_SEARCH_QUERY] as String
                showSearchResultsFragment(query)
            }
            EMPTY_VIEW_NAME -> showEmptyView()
        }
    }

    private fun showCategoriesFragment(clearSearch: Boolean) {
        // The flag only controls dropping focus. The text is always cleared.
        if (clearSearch) {
            clearSearchFocus()
        }
        clearSearchText()

        searchResultsFragment = null

        if (categoriesFragment == null) {
            categoriesFragment = newInstanceOfCategoriesFragment()
        }
        // Replacing the container contents takes the results fragment out of the container, and
        // its reference was already dropped above.
        childFragmentManager.replace(R.id.search_fragment_container, categoriesFragment)
        setHasOptionsMenu(false)
    }

    /**
     * Show or update results fragment
     *
     * @param query Search query
     */
    private fun showSearchResultsFragment(query: String) {
        if (searchResultsFragment == null) {
            searchResultsFragment = newInstanceOfSearchResultsFragment(query)
        }

        searchResultsFragment?.apply {
            // A visible results fragment runs the new search at once. A hidden or newly created
            // one only stores the query.
            if (isVisible) {
                performSearch(query)
            } else {
                updateSearchQuery(query)
            }
        }

        childFragmentManager.replace(R.id.search_fragment_container, searchResultsFragment)
        // The options menu is on only while results are showing.
        setHasOptionsMenu(true)
    }

    fun hideEmptyView() {
        // Reading emptyView inflates the stub if needed, so this call can inflate the empty view
        // just to hide it.
        emptyView.gone()
    }

    override fun initializeInjector() {
        SearchComponentBuilder.builder()
                .applicationComponent(applicationComponent())
                .searchModule(SearchModule(this))
                .build()
                .inject(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The search view is configured, which clears its text, before any restore or presenter
        // call picks the child to show.
        configureSearchView()
        if (savedInstanceState != null) {
            // This is a non-null cast. It holds for bundles written by onSaveInstanceState, which
            // always stores this flag.
            shouldShowCategories = savedInstanceState[KEY_SHOW_CATEGORIES] as Boolean
            restoreShowingFragment(savedInstanceState)
        } else {
            presenter.shouldShowCategories(true)
        }
        listener?.onSearchFragmentLoaded()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for this request code reloads categories, and only if a
        // categories fragment is held.
        if ((resultCode == Activity.RESULT_OK) && (requestCode == 1012)) {
            categoriesFragment?.let { categoriesFragment ->
                categoriesFragment.injectedPresenter?.loadCategories()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is HomeActivity) {
            this.listener = context
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Cancels a pending keyboard hide posted on the focused view.
        activity?.currentFocus?.removeCallbacks(hideKeyboardRunnable)
    }

    override fun onConnectionAvailable() {
        // A regained connection is forwarded only to children that are attached. A lost connection
        // is forwarded to any held child.
        if ((categoriesFragment != null) && (categoriesFragment!!.isAdded)) {
            categoriesFragment?.onConnectionAvailable()
        }
        if ((searchResultsFragment != null) && (searchResultsFragment!!.isAdded)) {
            searchResultsFragment?.onConnectionAvailable()
        }
    }

    override fun onConnectionLost() {
        categoriesFragment?.onConnectionLost()
        searchResultsFragment?.onConnectionLost()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The injector is built here, before onActivityCreated reads the presenter.
        initializeInjector()
        return inflater.inflate(R.layout.fragment_search_container, container, false)
    }

    override fun onDestroy() {
        categoriesFragment = null
        searchResultsFragment = null
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        trackScreen()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        val showingFragmentKey: String
        when {
            // Categories are checked first. If neither child is visible, the empty-view marker is
            // saved.
            categoriesFragment?.isVisible == true -> showingFragmentKey = CategoriesFragment::class.java.name
            searchResultsFragment?.isVisible == true -> showingFragmentKey = SearchResultsFragment::class.java.name
            else -> showingFragmentKey = EMPTY_VIEW_NAME
        }
        // The live search text is saved, or an empty string when the toolbar search view is
        // missing.
        val query = activity?.findViewById<SearchView>(R.id.top_searchview)?.query?.toString() ?: ""

        outState.putString(KEY_SHOWING_FRAGMENT, showingFragmentKey)
        outState.putString(KEY_SEARCH_QUERY, query)
        outState.putBoolean(KEY_SHOW_CATEGORIES, shouldShowCategories)
        childFragmentManager.putFragmentSafe(outState, KEY_RESULTS, searchResultsFragment)
        childFragmentManager.putFragmentSafe(outState, KEY_CATEGORIES, categoriesFragment)
    }

    fun performSearch(query: String?) {
        // Empty, error and snackbar views are cleared and focus dropped even when the query is too
        // short to run.
        hideEmptyView()
        hideErrorView()
        clearSnackBar()
        clearSearchFocus()

        if ((query != null) && (query.length >= SEARCH_MINIMUM_SEARCH_CHARS)) {
            // Writes the query back into the search view without submitting it, so the toolbar
            // shows what is being searched.
            activity?.findViewById<SearchView>(R.id.top_searchview)?.setQuery(query, false)
            showSearchResultsFragment(query)
        }
    }

    override fun showCategories(clearSearch: Boolean) {
        // The flag is set before the swap so a save taken afterwards records categories as
        // current.
        shouldShowCategories = true
        showCategoriesFragment(clearSearch)
    }

    override fun showEmptyView() {
        // Clearing the flag means a restore from this state does not create a categories fragment.
        shouldShowCategories = false
        val action = emptyView.findViewById<Button>(R.id.empty_state_view_cta_b)
        val title = emptyView.findViewById<TextView>(R.id.empty_state_view_title_tv)
        val message = emptyView.findViewById<TextView>(R.id.empty_state_view_message_tv)
        val icon = emptyView.findViewById<ImageView>(R.id.empty_state_view_image_iv)

        action?.gone()
        title?.text = getString(R.string.search_title)
        message?.text = getString(R.string.search_message)
        icon?.setImageResource(R.drawable.empty_state_search)
        // The results fragment is removed and the search text cleared before the empty view is
        // made visible.
        hideSearchResultFragment()

        emptyView.visible()
    }

    override fun trackScreen(vararg params: String) {
        // Reports the screen with two resource strings, and runs on every onResume.
        AnalyticsTracker.trackScreen(getString(R.string.an_search), getString(R.string.an_search_query))
    }
}
