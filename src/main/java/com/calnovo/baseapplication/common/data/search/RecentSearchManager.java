/*
 * Supplies the recent-search settings that RecentSearchPreferences asks for, and wipes the stored
 * history. The authority comes from app resources and the mode is fixed to saved queries only.
 */
package com.calnovo.baseapplication.common.data.search;

import android.content.Context;
import android.content.SearchRecentSuggestionsProvider;
import android.provider.SearchRecentSuggestions;

import com.audiencemedia.app286.R;

import app.search.RecentSearchPreferences;

/**
 * Manages recent searches
 */
public class RecentSearchManager implements RecentSearchPreferences {
    private Context context;

    public RecentSearchManager(Context context) {
        this.context = context;
    }

    @Override
    public String getRecentSearchAuthority() {
        return context.getString(R.string.search_authority);
    }

    @Override
    public int getRecentSearchMode() {
        return SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES;
    }

    @Override
    public void clearRecentSearchHistory() {
        // Clearing builds its own SearchRecentSuggestions from the same authority and mode
        // returned above, so both must keep matching the provider that stores the searches.
        SearchRecentSuggestions suggestions = new SearchRecentSuggestions(context,
                context.getString(R.string.search_authority),
                SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES);
        suggestions.clearHistory();
    }
}
