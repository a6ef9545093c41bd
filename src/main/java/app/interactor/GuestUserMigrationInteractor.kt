package app.interactor

/**
 * Moves what a guest got before signing in (entitlements) onto the signed-in account.
 */
interface GuestUserMigrationInteractor {
    /**
     * False when nothing was moved onto the account.
     */
    suspend fun shouldMergeGuestUserEntitlements(sourceScreen: String): Boolean
}
