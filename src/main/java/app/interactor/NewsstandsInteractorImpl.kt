package app.interactor

import app.database.LibraryDao
import app.magazines.base.common.domain.repository.remote.NewsstandsApiRepository
import app.search.view.SearchListFragment
import app.toc.model.Cydenex

/**
 * The backend's newsstands; the current one is the one stored on the device.
 */
class NewsstandsInteractorImpl(private val api: NewsstandsApiRepository, private val libraryDao: LibraryDao) : NewsstandsInteractor {
    override suspend fun getNewsstands() = api.getNewsstands()
    // the newsstand is chosen on first use, as the tabs do
    override suspend fun getCurrentCydenex() = SearchListFragment.currentCydenexId(libraryDao, api).let { libraryDao.getCurrentCydenex()!! }
    /**
     * Storing a newsstand is what makes it current, because getCurrentCydenex reads the stored one
     * back.
     */
    override suspend fun changeCydenex(cydenex: Cydenex) = libraryDao.insertCydenex(cydenex)
}

/**
 * The current newsstand's categories, fetched from the backend and stored on the device.
 */
class CategoriesInteractor(private val api: NewsstandsApiRepository, private val libraryDao: LibraryDao) {
    /**
     * Throws when no newsstand is stored yet. A current newsstand must already exist, for example
     * through getCurrentCydenex.
     */
    suspend fun refreshCategories() = libraryDao.saveCategories(api.getCategories(libraryDao.getCurrentCydenex()!!.id))
}
