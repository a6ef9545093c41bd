package app.interactor

import app.database.LibraryDao
import app.magazines.base.common.domain.repository.remote.NewsstandsApiRepository
import app.toc.model.Cydenex

/**
 * The backend's newsstands; the current one is the one stored on the device.
 */
class NewsstandsInteractorImpl(private val api: NewsstandsApiRepository, private val libraryDao: LibraryDao) : NewsstandsInteractor {
    override suspend fun getNewsstands() = api.getNewsstands()
    override suspend fun getCurrentCydenex() = libraryDao.getCurrentCydenex()!!
    override suspend fun changeCydenex(cydenex: Cydenex) = libraryDao.insertCydenex(cydenex)
}

/**
 * The current newsstand's categories, fetched from the backend and stored on the device.
 */
class CategoriesInteractor(private val api: NewsstandsApiRepository, private val libraryDao: LibraryDao) {
    suspend fun refreshCategories() = libraryDao.saveCategories(api.getCategories(libraryDao.getCurrentCydenex()!!.id))
}
