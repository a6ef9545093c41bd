package app.interactor

import app.commerce.CommerceApiRepository
import app.configuration.ConfigurationRepository
import app.database.UserDao
import app.locale.LocaleData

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
)
