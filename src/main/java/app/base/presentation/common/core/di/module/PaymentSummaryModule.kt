/*
 * Builds the payment summary presenter for the given view. A commerce API repository and a
 * fulfillment repository are both made over the same RetrofitAdapter. They feed, in turn, the
 * payment interactor, which also records analytics, and the subscription access check, which also
 * reads the user repository.
 */
package app.base.presentation.common.core.di.module

import android.app.Activity
import app.calnovo.data.repository.FulfillmentRepositoryImpl
import app.commerce.CommerceApiRepository
import app.database.UserDao
import app.drawable.coroutine.CoroutineDispatchers
import app.entitlements.validation.subscription.AccessSubscriptionValidation
import app.interactor.PaymentSummaryInteractorImpl
import app.magazines.base.common.data.webservice.retrofit.RetrofitAdapter
import app.navigation.ActivityNavigator
import app.profile.presenter.PaymentSummaryPresenter
import app.profile.view.PaymentPurchasePresenter
import app.profile.view.PaymentPurchaseView
import app.user.UserManagerRepository
import com.calnovo.analytics.domain.repository.AnalyticsRepository
import dagger.Module
import dagger.Provides

@Module
class PaymentSummaryModule(private val view: PaymentPurchaseView) {

    /**
     * Every call builds new repositories, interactors and an ActivityNavigator directly on the
     * injected activity.
     */
    @Provides
    fun providePresenter(
        activity: Activity,
        retrofitAdapter: RetrofitAdapter,
        userDao: UserDao,
        analyticsRepository: AnalyticsRepository,
        userManagerRepository: UserManagerRepository,
        coroutineDispatchers: CoroutineDispatchers
    ): PaymentPurchasePresenter = PaymentSummaryPresenter(
        view,
        PaymentSummaryInteractorImpl(CommerceApiRepository(retrofitAdapter), userDao, analyticsRepository),
        AccessSubscriptionValidation(FulfillmentRepositoryImpl(retrofitAdapter), userManagerRepository),
        ActivityNavigator(activity),
        coroutineDispatchers
    )
}
