/*
 * Supplies one LibraryItemsFragment per tab key to a ViewPager and remembers each created
 * fragment, with its position, by key, so callers can reach a tab's fragment later. getItem fills
 * this map as the pager creates pages, and once every key has an entry it calls
 * notifyDataSetChanged. After recreation the pager can reuse fragments from the fragment manager
 * without calling getItem, so restore rebuilds the map from them. isCompleted reports whether
 * every key has been mapped.
 */
package com.calnovo.baseapplication.common.presentation.library.view.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.calnovo.baseapplication.common.presentation.library.view.fragment.LibraryItemsFragment
import com.calnovo.baseapplication.common.presentation.library.view.fragment.LibraryTabId
import com.calnovo.baseapplication.common.presentation.library.view.fragment.LibraryItemFragmentFactory.newInstanceOfLibraryItemFragment

class LibraryPagerAdapter(
    private val fragmentManager: FragmentManager,
    private val tabs: Array<String>,
    private val fragmentKeys: List<LibraryTabId>
) : FragmentPagerAdapter(
    fragmentManager,
    FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
) {

    /**
     * Keyed by tab id, holding the page position and the fragment instance; it is only in memory,
     * which is why restore has to refill it.
     */
    private val fragmentsReferenceMap = hashMapOf<LibraryTabId, Pair<Int, LibraryItemsFragment>>()

    override fun getCount() = fragmentKeys.size

    /**
     * Titles are looked up by the key's enum ordinal, not by position, so tabs needs one title per
     * LibraryTabId constant in declaration order; e.g. keys [second, first] show tabs[1], then
     * tabs[0].
     */
    override fun getPageTitle(position: Int): String = tabs[fragmentKeys[position].ordinal]

    override fun getItem(position: Int): Fragment {
        val key = fragmentKeys[position]
        val fragment = newInstanceOfLibraryItemFragment(key)

        fragmentsReferenceMap[key] = Pair(position, fragment)
        // This compares the map size with the key count, so it fires once the last missing key is
        // stored; duplicate keys in fragmentKeys would keep the two sizes from ever being equal.
        if (fragmentsReferenceMap.size == fragmentKeys.size) {
            notifyDataSetChanged()
        }
        return fragment
    }

    fun isCompleted() = (fragmentKeys.size == fragmentsReferenceMap.size)

    fun getFragment(key: LibraryTabId) = fragmentsReferenceMap[key]?.second

    fun restore() {
        // Rebuild the references from the fragments already held by the fragment manager
        if (fragmentsReferenceMap.isEmpty()) {
            // Tab fragments are matched to keys by index, which assumes the fragment manager lists
            // them in tab order; other fragments there (such as dialogs) are skipped.
            fragmentKeys.forEachIndexed { index, key ->
                val tabFragments = fragmentManager.fragments.filterIsInstance<LibraryItemsFragment>()
                // If the manager holds fewer tab fragments than there are keys, the remaining keys
                // stay unmapped and isCompleted stays false.
                if (tabFragments.size > index) {
                    fragmentsReferenceMap[key] = Pair(index, tabFragments[index])
                }
            }
        }
        // This runs whether or not the map was already filled, so the pager refreshes in both
        // cases.
        notifyDataSetChanged()
    }
}
