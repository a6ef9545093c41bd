/*
 * Supplies the checkout screen's presenter from the bindings of PurchaseModule and the rest of the
 * graph, for the view given at construction.
 */
package app.purchase.di

import android.app.Activity
import app.configuration.ConfigurationRepository
import app.database.LibraryDao
import app.drawable.coroutine.CoroutineDispatchers
import app.entitlements.mapper.SubscriptionMapper
import app.interactor.PaymentMethodsInteractor
import app.interactor.PurchaseInteractor
import app.magazines.base.common.domain.repository.remote.NewsstandsApiRepository
import app.navigation.ActivityNavigator
import app.purchase.mapper.PurchaseInfoMapper
import app.purchase.presenter.PaymentPresenter
import app.purchase.view.PaymentView
import app.user.UserManagerRepository
import dagger.Module
import dagger.Provides

/** The checkout screen's presenter, over the purchase graph of [PurchaseModule]. */
@Module
class PaymentModule(private val view: PaymentView) {

    /**
     * Unscoped, so each request builds a new PaymentPresenter. PaymentMethodsInteractor and
     * ActivityNavigator are created here over the injected configuration and activity rather than
     * taken from the graph.
     */
    @Provides
    fun providePresenter(
        activity: Activity,
        purchaseInteractor: PurchaseInteractor,
        purchaseInfoMapper: PurchaseInfoMapper,
        subscriptionMapper: SubscriptionMapper,
        newsstandsApiRepository: NewsstandsApiRepository,
        libraryDao: LibraryDao,
        userManagerRepository: UserManagerRepository,
        configurationRepository: ConfigurationRepository,
        coroutineDispatchers: CoroutineDispatchers
    ) = PaymentPresenter(
        view, purchaseInteractor, purchaseInfoMapper, subscriptionMapper, newsstandsApiRepository, libraryDao, userManagerRepository,
        configurationRepository, PaymentMethodsInteractor(configurationRepository), ActivityNavigator(activity), coroutineDispatchers
    )
}
