/*
 * Loads the storefront. It resolves the newsstand id through the same helper the Search tab uses,
 * fetches that newsstand's storefront and turns it into list rows with the converter. Both click
 * trackers send an event named by a string resource, with parameters built from the source array.
 */
package app.interactor

import android.util.SparseArray
import app.analytics.AnalyticsEventTracker
import app.database.LibraryDao
import app.magazines.base.common.domain.repository.remote.NewsstandsApiRepository
import app.resources.ResourcesRepository
import app.search.view.SearchListFragment
import app.toc.model.RecyclerEntity
import com.calnovo.baseapplication.common.presentation.common.model.mapping.NewsstandsConverter

/**
 * The storefront of the current newsstand, converted to its rows, and the storefront's clicks.
 */
class StorefrontInteractorImpl(
    private val newsstandsApiRepository: NewsstandsApiRepository,
    private val libraryDao: LibraryDao,
    private val converter: NewsstandsConverter,
    private val resourcesRepository: ResourcesRepository
) : StorefrontInteractor {

    override suspend fun getStorefront(): List<RecyclerEntity> {
        // on the first start the newsstand for the device's locale is chosen, as the Search tab does
        val cydenexId = SearchListFragment.currentCydenexId(libraryDao, newsstandsApiRepository)
        return converter.transform(newsstandsApiRepository.getStorefront(cydenexId))
    }

    /**
     * currentPosition is used as a string resource id for the event name, not as a list index.
     */
    override fun trackOnViewAllClicked(currentPosition: Int, storefrontSource: SparseArray<String>) =
        AnalyticsEventTracker.trackEvent(resourcesRepository.getString(currentPosition), params(storefrontSource))

    override fun trackOnFavoritesClicked(currentPosition: Int, storefrontSource: SparseArray<String>) =
        AnalyticsEventTracker.trackEvent(resourcesRepository.getString(currentPosition), params(storefrontSource))

    /**
     * Walks the SparseArray by index so every pair is kept, turning each resource-id key into its
     * string. For example, a key whose string is "source" with value "home" becomes "source" to
     * "home", and keys that resolve to the same string keep the last value.
     */
    private fun params(source: SparseArray<String>) = (0 until source.size()).associate {
        resourcesRepository.getString(source.keyAt(it)) to source.valueAt(it)
    }
}
