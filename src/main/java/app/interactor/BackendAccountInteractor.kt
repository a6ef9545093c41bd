package app.interactor

import android.content.SharedPreferences
import app.interactor.validation.TextViewKey
import app.user.UserManagerRepository
import com.calnovo.baseapplication.common.data.webservice.configuration.api.AuthenticationApi
import com.calnovo.common.data.webservice.model.unwrap

/**
 * The signed-in account's backend actions: password recovery and change, and taking over what the
 * device's guest account (its id kept under [GUEST_ID] in [guestPreferences]) was entitled to.
 */
class BackendAccountInteractor(
    private val authenticationApi: AuthenticationApi,
    private val userManagerRepository: UserManagerRepository,
    private val guestPreferences: SharedPreferences
) : PasswordRecovery, ChangePasswordInteractor, GuestUserMigrationInteractor {

    override suspend fun forgotPassword(email: String) {
        // Trimmed, so an address pasted with spaces still matches.
        authenticationApi.recoverPassword(mapOf("email" to email.trim())).unwrap()
    }

    /**
     * No texts replaced; the screen keeps its own.
     */
    override fun overrideTexts(): Map<TextViewKey, Int> = emptyMap()

    override suspend fun changePassword(oldPassword: String, newPassword: String) {
        authenticationApi.changePassword(userManagerRepository.getUserId(),
            mapOf("old_password" to oldPassword, "new_password" to newPassword)).unwrap()
    }

    /**
     * True when a guest's entitlements were moved onto the signed-in account; the guest is then
     * forgotten.
     */
    override suspend fun shouldMergeGuestUserEntitlements(sourceScreen: String): Boolean {
        // 0 means no guest id is stored.
        val guestId = guestPreferences.getLong(GUEST_ID, 0L)
        // Nothing is sent without a guest or for a signed-out user.
        if (guestId == 0L || !userManagerRepository.isUserLogged()) return false
        val merged = authenticationApi.mergeGuest(userManagerRepository.getUserId(), mapOf("guest_id" to guestId)).unwrap()
        // Removed only after unwrap returned, so a failed merge keeps the id for the next attempt.
        guestPreferences.edit().remove(GUEST_ID).apply()
        // Only a positive count gives true; 0 gives false although the guest is already forgotten.
        return merged["merged"].asInt > 0
    }

    companion object {
        const val GUEST_ID = "guest_id"
    }
}
