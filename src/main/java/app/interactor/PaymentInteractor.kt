/*
 * Contract for payment work: getting a Braintree token for a named user, reading the saved payment
 * profile and the current user, adding a payment profile with analytics, and tracking
 * payment-method clicks.
 */
package app.interactor

import app.payment.model.CreditCardProfile
import app.remote.dto.resource.PaymentProfileRequestDto
import com.calnovo.baseapplication.common.data.database.model.UserTable

interface PaymentInteractor {

    suspend fun getBrainTreeToken(
        userId: Long,
        firstName: String,
        lastName: String
    ): String

    suspend fun getUserPaymentProfile(userId: Long): CreditCardProfile

    suspend fun getCurrentUser(): UserTable

    suspend fun addPaymentProfile(payload: PaymentProfileRequestDto, actionId: Int, sourceScreen: String): CreditCardProfile

    fun trackClickPaymentMethod(actionId: Int, sourceScreen: String, paymentProfileType: String)
}
