/*
 * Declares loading of storefront entities and tracking of view-all and favorites clicks, each
 * given the current position and a source map.
 */
package app.interactor

import android.util.SparseArray
import app.toc.model.RecyclerEntity

interface StorefrontInteractor {
    suspend fun getStorefront(): List<RecyclerEntity>

    fun trackOnViewAllClicked(currentPosition: Int, storefrontSource: SparseArray<String>)

    fun trackOnFavoritesClicked(currentPosition: Int, storefrontSource: SparseArray<String>)
}
