package app.interactor

import android.util.SparseArray
import app.analytics.AnalyticsEventTracker
import app.database.LibraryDao
import app.magazines.base.common.domain.repository.remote.NewsstandsApiRepository
import app.resources.ResourcesRepository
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
) : StorefrontView {

    override suspend fun getStorefront(): List<RecyclerEntity> {
        val cydenex = libraryDao.getCurrentCydenex() ?: throw IllegalStateException("No newsstand chosen")
        return converter.transform(newsstandsApiRepository.getStorefront(cydenex.id))
    }

    override fun trackOnViewAllClicked(currentPosition: Int, storefrontSource: SparseArray<String>) =
        AnalyticsEventTracker.trackEvent(resourcesRepository.getString(currentPosition), params(storefrontSource))

    override fun trackOnFavoritesClicked(currentPosition: Int, storefrontSource: SparseArray<String>) =
        AnalyticsEventTracker.trackEvent(resourcesRepository.getString(currentPosition), params(storefrontSource))

    private fun params(source: SparseArray<String>) = (0 until source.size()).associate {
        resourcesRepository.getString(source.keyAt(it)) to source.valueAt(it)
    }
}
