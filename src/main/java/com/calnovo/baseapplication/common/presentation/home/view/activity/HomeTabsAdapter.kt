/*
 * Creates one fragment per key, in the order of fragmentKeys, and records each fragment by
 * position. Fragments come both from getItem and from ones the fragment manager restores through
 * instantiateItem. Once every position has a fragment, observers are notified, and lookups by key
 * resolve through the key's index in the list. A fragment is reachable by key only after it has
 * been created or restored.
 */
package com.calnovo.baseapplication.common.presentation.home.view.activity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.search.view.SearchFragment
import app.settings.ui.PreferencesFragment
import com.calnovo.baseapplication.common.presentation.library.view.fragment.LibraryFragmentFactory
import com.calnovo.baseapplication.common.presentation.library.view.fragment.LibraryTab
import com.calnovo.baseapplication.common.presentation.library.view.fragment.LibraryTabId
import com.calnovo.baseapplication.common.presentation.storefront.view.fragment.StorefrontFragment
import com.calnovo.baseapplication.common.presentation.story.view.fragment.ArticleListFragment

/**
 * The home screen's pages, one fragment per bottom bar tab, reachable by key once created.
 */
class HomeTabsAdapter(
    private val fragmentManager: FragmentManager,
    private val fragmentKeys: List<FragmentKey>
) : FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    sealed class FragmentKey {
        object Read : FragmentKey()
        object Shop : FragmentKey()
        object Account : FragmentKey()
        object Search : FragmentKey()
        /**
         * Explore is a data class, so two keys compare equal only when includeLatestNews matches.
         * The other keys are singletons.
         */
        data class Explore(val includeLatestNews: Boolean) : FragmentKey()
    }

    /**
     * Entries are only ever added, never removed, so the map's size reaching the key count means
     * every tab is present.
     */
    private val fragments = hashMapOf<Int, Fragment>()

    override fun getCount() = fragmentKeys.size

    override fun getItem(position: Int): Fragment {
        val fragment = when (val key = fragmentKeys[position]) {
            FragmentKey.Read -> LibraryFragmentFactory.newInstanceOfLibraryFragment(
                LibraryTabId.values().map { LibraryTab(it) })
            FragmentKey.Shop -> StorefrontFragment()
            FragmentKey.Account -> PreferencesFragment()
            FragmentKey.Search -> SearchFragment()
            is FragmentKey.Explore -> ArticleListFragment.newInstance(key.includeLatestNews)
        }
        fragments[position] = fragment
        // Once every tab has its fragment the observers are told, so a pending tab switch can run.
        if (fragments.size == fragmentKeys.size) {
            notifyDataSetChanged()
        }
        return fragment
    }

    override fun instantiateItem(container: android.view.ViewGroup, position: Int): Any {
        // A fragment restored by the fragment manager comes back here instead of from getItem.
        return super.instantiateItem(container, position).also { fragments[position] = it as Fragment }
    }

    /**
     * Returns true once every position has a fragment, whether created or restored.
     */
    fun isCompleted() = fragments.size == fragmentKeys.size

    fun getFragment(position: Int): Fragment? = fragments[position]

    fun getFragment(key: FragmentKey): Fragment? = getPosition(key)?.let { fragments[it] }

    /**
     * The lookup uses the first equal key. For example, with keys [Read, Shop, Explore(true)],
     * Explore(true) gives 2, while Explore(false) gives -1, which becomes null.
     */
    fun getPosition(key: FragmentKey): Int? = fragmentKeys.indexOf(key).takeIf { it >= 0 }

    fun restore() {
        notifyDataSetChanged()
    }
}
