package com.calnovo.baseapplication.common.data.search

import android.content.SearchRecentSuggestionsProvider
import com.audiencemedia.app286.R

/**
 * The recent searches' store, under the authority and mode [RecentSearchManager] names.
 */
class RecentSearchProvider : SearchRecentSuggestionsProvider() {
    /**
     * setupSuggestions has to run before super.onCreate, which needs the authority and mode
     * already set.
     */
    override fun onCreate(): Boolean {
        setupSuggestions(context!!.getString(R.string.search_authority), DATABASE_MODE_QUERIES)
        return super.onCreate()
    }
}
