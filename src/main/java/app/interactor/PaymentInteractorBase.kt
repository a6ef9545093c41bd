/*
 * Holds the commerce API, the user table, configuration, payment-method flags, region data and a
 * request id for subclasses. It also gives overridable defaults for the payment client token, the
 * user's payment profile and the signed-in user.
 */
package app.interactor

import app.commerce.CommerceApiRepository
import app.configuration.ConfigurationRepository
import app.database.UserDao
import app.locale.LocaleData
import app.payment.model.CreditCardProfile
import com.calnovo.baseapplication.common.data.database.model.UserTable

/**
 * What the purchase and payment-method interactors share: the commerce service and the user.
 */
abstract class PaymentInteractorBase(
    protected val commerceApiRepository: CommerceApiRepository,
    protected val authenticationDatabaseRepository: UserDao,
    protected val configuration: ConfigurationRepository,
    protected val paymentMethodsInteractor: PaymentMethodsInteractor,
    protected val regions: LocaleData,
    protected val requestId: Int
) {
    /**
     * firstName and lastName are ignored here; only userId reaches the commerce call unless a
     * subclass overrides this.
     */
    open suspend fun getBrainTreeToken(userId: Long, firstName: String, lastName: String): String =
        commerceApiRepository.getBrainTreeToken(userId)

    open suspend fun getUserPaymentProfile(userId: Long): CreditCardProfile = commerceApiRepository.getUserPaymentProfile(userId)

    /**
     * The !! throws when no user row is stored, so this may only be called while signed in.
     */
    open suspend fun getCurrentUser(): UserTable = authenticationDatabaseRepository.getCurrentUser()!!
}
