package app.profile.view

import app.drawable.ui.mvp.presenter.BasePresenter
import app.payment.model.CreditCardProfile
import com.calnovo.baseapplication.common.presentation.common.view.BaseView

/**
 * The payment summary screen: the user's payment method, and adding, changing or deleting it.
 */
interface PaymentPurchasePresenter : BasePresenter {
    fun deletePaymentMethod(paymentMethodId: Long, paymentProfileType: String)
    /** Deleting is offered only when no subscription renews on the method. */
    fun fetchAutoRenewableSubscriptions()
    fun fetchUserPaymentProfile()
    /**
     * Opens the payment information screen, which answers 1003. It takes an Int id, while
     * deletePaymentMethod takes the Long of CreditCardProfile.id.
     */
    fun navigateToUpdatePaymentInfo(paymentMethodId: Int, sourceScreen: String, paymentProfileType: String)
    fun trackClickPaymentMethod(paymentMethodId: Int, sourceScreen: String, paymentProfileType: String?)
}

interface PaymentPurchaseView : BaseView {
    /**
     * The profile may be null. A profile whose isValid is false holds no payment method either.
     */
    fun onPaymentProfileReceived(creditCardProfile: CreditCardProfile?)
    fun showPaymentMethodCallToAction()
    fun showDeleteConfirmationDialog()
    fun showAutoRenewableSubscriptionAlert()
    fun hideLoading()
    fun onUnexpectedError()
    fun onNetworkError()
    /**
     * Deleting has its own error callbacks, apart from those of loading the profile.
     */
    fun onDeletePaymentMethodNetworkError()
    fun onDeletePaymentMethodUnexpectedError()
    fun onPaymentMethodDeleted()
}
