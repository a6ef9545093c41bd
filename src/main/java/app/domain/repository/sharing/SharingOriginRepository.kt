/*
 * Holds the current sharing origin: one method saves it, the other reads it back.
 */
package app.domain.repository.sharing

interface SharingOriginRepository {
    fun saveCurrentSharingOrigin(newOrigin: SharingOrigin)

    fun getCurrentSharingOrigin(): SharingOrigin
}
