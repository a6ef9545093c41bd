package app.interactor

import app.toc.model.Cydenex

/**
 * The project's newsstands (stores) and the one the app shows.
 */
interface NewsstandsInteractor {
    suspend fun getNewsstands(): List<Cydenex>
    /**
     * The result is non-null, so an implementation has to pick a newsstand when none is stored
     * yet.
     */
    suspend fun getCurrentCydenex(): Cydenex
    suspend fun changeCydenex(cydenex: Cydenex)
}
