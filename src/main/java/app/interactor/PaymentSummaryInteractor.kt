/*
 * Declares the payment-summary operations and implements them on the commerce API, the stored user
 * and analytics. The screen reads the stored user, fetches the payment profile by that user's id,
 * deletes a payment method for that user, and reports payment-method clicks with their type and
 * source screen.
 */
package app.interactor

import android.util.SparseArray
import app.commerce.CommerceApiRepository
import app.database.UserDao
import app.payment.model.CreditCardProfile
import com.audiencemedia.app286.R
import com.calnovo.analytics.domain.repository.AnalyticsRepository
import com.calnovo.baseapplication.common.data.database.model.UserTable

/**
 * The signed-in user's payment method on the backend's payment service.
 */
interface PaymentSummaryInteractor {
    suspend fun getCurrentUser(): UserTable
    suspend fun getUserPaymentProfile(userId: Long): CreditCardProfile
    suspend fun deletePaymentInformation(paymentMethodId: Long, paymentProfileType: String): Boolean
    fun trackClickPaymentMethod(actionId: Int, sourceScreen: String, paymentProfileType: String?)
}

class PaymentSummaryInteractorImpl(
    private val commerceApiRepository: CommerceApiRepository,
    private val userDao: UserDao,
    private val analyticsRepository: AnalyticsRepository
) : PaymentSummaryInteractor {

    /**
     * The !! throws when no user row exists, and deletePaymentInformation depends on this call as
     * well.
     */
    override suspend fun getCurrentUser(): UserTable = userDao.getCurrentUser()!!

    override suspend fun getUserPaymentProfile(userId: Long) = commerceApiRepository.getUserPaymentProfile(userId)

    /**
     * paymentProfileType is not passed on. The delete goes only by the stored user's id and the
     * method id, and it returns the API's Boolean.
     */
    override suspend fun deletePaymentInformation(paymentMethodId: Long, paymentProfileType: String) =
        commerceApiRepository.deleteUserPaymentProfile(getCurrentUser().id, paymentMethodId)

    override fun trackClickPaymentMethod(actionId: Int, sourceScreen: String, paymentProfileType: String?) {
        // Analytics parameters are keyed by string resource ids. A null profile type is put in as
        // a null value rather than being left out.
        analyticsRepository.trackClick(actionId, SparseArray<String>().apply {
            put(R.string.an_param_payment_method_type, paymentProfileType)
            put(R.string.an_param_source_screen, sourceScreen)
        })
    }
}
