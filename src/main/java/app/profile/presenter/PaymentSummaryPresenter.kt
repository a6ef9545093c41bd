/*
 * Drives the payment summary screen: each public action shows a loading state on the view, runs
 * interactor work through runTask with the shared coroutine dispatchers, hides loading, then picks
 * one view callback from the result or the thrown error. Deleting a payment method and checking
 * for auto-renewable subscriptions share handleError, which separates network failures from all
 * other errors. Loading the payment profile maps its errors to its own callbacks. Opening the
 * update screen records an analytics click before navigating.
 */
package app.profile.presenter

import app.interactor.PaymentSummaryInteractor
import app.entitlements.validation.subscription.AccessSubscriptionValidation
import app.navigation.AppNavigator
import app.drawable.coroutine.CoroutineDispatchers
import app.drawable.presenter.BasePresenter
import app.network.error.NetworkErrorChecker
import app.profile.view.PaymentPurchasePresenter
import app.profile.view.PaymentPurchaseView

class PaymentSummaryPresenter(private val paymentSummaryView: PaymentPurchaseView,
                              private val paymentSummaryInteractor: PaymentSummaryInteractor,
                              private val accessValidationInteractor: AccessSubscriptionValidation,
                              private val navigator: AppNavigator,
                              private val coroutineDispatchers: CoroutineDispatchers) : BasePresenter(), PaymentPurchasePresenter {

    /**
     * A false result from the interactor is handled like a non-network exception, so the view
     * receives the same unexpected-error callback in both cases.
     */
    override fun deletePaymentMethod(paymentMethodId: Long, paymentProfileType: String) {
        paymentSummaryView.showLoading(true)
        runTask(
            {
                paymentSummaryInteractor.deletePaymentInformation(paymentMethodId, paymentProfileType)
            },
            onSuccess = { result ->
                paymentSummaryView.hideLoading()
                if (result) {
                    paymentSummaryView.onPaymentMethodDeleted()
                } else {
                    paymentSummaryView.onDeletePaymentMethodUnexpectedError()
                }
            },
            onError = { throwable ->
                handleError(throwable)
            },
            coroutineDispatchers = coroutineDispatchers
        )
    }

    /**
     * Gates deletion: the delete confirmation dialog is shown only when the check returns false; a
     * user who still has an auto-renewable subscription gets an alert instead.
     */
    override fun fetchAutoRenewableSubscriptions() {
        paymentSummaryView.showLoading(true)
        runTask(
            {
                accessValidationInteractor.userHasAutoRenewableSubscriptions()
            },
            onSuccess = { autoRenewableSubscriptionStatus ->
                paymentSummaryView.hideLoading()
                if (autoRenewableSubscriptionStatus) {
                    paymentSummaryView.showAutoRenewableSubscriptionAlert()
                } else {
                    paymentSummaryView.showDeleteConfirmationDialog()
                }
            },
            onError = { throwable ->
                handleError(throwable)
            },
            coroutineDispatchers = coroutineDispatchers
        )
    }

    /**
     * Loading is hidden first so a failed call does not leave the view in its loading state. Both
     * deletion and the subscription check use this handler, so a failure in either reaches the
     * view through the delete-method error callbacks.
     */
    private fun handleError(throwable: Throwable) {
        paymentSummaryView.hideLoading()
        if (NetworkErrorChecker.isNetworkError(throwable)) {
            paymentSummaryView.onDeletePaymentMethodNetworkError()
        } else {
            paymentSummaryView.onDeletePaymentMethodUnexpectedError()
        }
    }

    override fun fetchUserPaymentProfile() {
        paymentSummaryView.showLoading(true)
        runTask(
            {
                // The profile lookup needs the current user's id, so the two interactor calls run
                // in order inside one task; an exception from either one goes to onError.
                val user = paymentSummaryInteractor.getCurrentUser()
                paymentSummaryInteractor.getUserPaymentProfile(user.id)
            },
            onSuccess = {
                paymentSummaryView.hideLoading()
                if (it.isValid()) {
                    paymentSummaryView.onPaymentProfileReceived(it)
                } else {
                    paymentSummaryView.showPaymentMethodCallToAction()
                }
            },
            onError = {
                paymentSummaryView.hideLoading()
                if (NetworkErrorChecker.isNetworkError(it)) {
                    paymentSummaryView.onNetworkError()
                } else {
                    paymentSummaryView.onUnexpectedError()
                }
            },
            coroutineDispatchers = coroutineDispatchers
        )
    }

    /**
     * paymentProfileType is used only for the tracking event; the navigator receives just the id
     * and the source screen. Tracking runs first, so the click is recorded before navigation
     * starts.
     */
    override fun navigateToUpdatePaymentInfo(paymentMethodId: Int, sourceScreen: String, paymentProfileType: String) {
        trackClickPaymentMethod(paymentMethodId, sourceScreen, paymentProfileType)
        navigator.navigateToPaymentInformationForResult(paymentMethodId, sourceScreen)
    }

    override fun trackClickPaymentMethod(paymentMethodId: Int, sourceScreen: String, paymentProfileType: String?) {
        paymentSummaryInteractor.trackClickPaymentMethod(paymentMethodId, sourceScreen, paymentProfileType)
    }
}
