/*
 * Provides the subscription dialog's presenter. The module is built with the dialog's
 * SubscriptionPurchaseView, and Dagger supplies every other argument from the component's graph.
 * The result is a SubscriptionModesPresenter exposed as PurchaseFlowPresenter.
 */
package app.kit.base.feature.presentation.common.di.module

import androidx.fragment.app.Fragment
import app.configuration.ConfigurationRepository
import app.database.LibraryDao
import app.drawable.coroutine.CoroutineDispatchers
import app.entitlements.mapper.SubscriptionMapper
import app.interactor.PurchaseInteractor
import app.magazines.base.common.domain.repository.remote.NewsstandsApiRepository
import app.navigation.ActivityNavigator
import app.purchase.mapper.PurchaseInfoMapper
import app.purchase.presenter.SubscriptionModesPresenter
import app.purchase.view.PurchaseFlowPresenter
import app.purchase.view.SubscriptionPurchaseView
import app.user.UserManagerRepository
import dagger.Module
import dagger.Provides

@Module
class SubscriptionModesDialogModule(private val view: SubscriptionPurchaseView) {

    /**
     * Carries no scope annotation, so each injection builds a new presenter. The navigator is made
     * from the fragment's activity, and requireActivity() throws if the fragment is not attached.
     */
    @Provides
    fun providePresenter(
        fragment: Fragment,
        purchaseInteractor: PurchaseInteractor,
        subscriptionMapper: SubscriptionMapper,
        newsstandsApiRepository: NewsstandsApiRepository,
        libraryDao: LibraryDao,
        userManagerRepository: UserManagerRepository,
        configurationRepository: ConfigurationRepository,
        coroutineDispatchers: CoroutineDispatchers,
        purchaseInfoMapper: PurchaseInfoMapper
    ): PurchaseFlowPresenter = SubscriptionModesPresenter(
        view, purchaseInteractor, subscriptionMapper, newsstandsApiRepository, libraryDao, userManagerRepository,
        configurationRepository, ActivityNavigator(fragment.requireActivity()), coroutineDispatchers, purchaseInfoMapper
    )
}
