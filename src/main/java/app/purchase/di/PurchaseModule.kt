/*
 * Dagger module for buying. It supplies Play billing, the entitlement service with the project id
 * from resources, and the purchase interactor. It also supplies price and subscription mappers
 * chosen by whether the configuration supports Google in-app purchase. None of its bindings is
 * scoped.
 */
package app.purchase.di

import android.content.Context
import app.billing.BillingRepository
import app.billing.PlayBillingRepository
import app.calnovo.data.repository.EntitlementRepositoryImpl
import app.commerce.CommerceApiRepository
import app.configuration.ConfigurationRepository
import app.database.CountryDao
import app.database.LibraryDao
import app.database.UserDao
import app.entitlements.mapper.BraintreePriceMapper
import app.entitlements.mapper.BraintreeSubscriptionMapper
import app.entitlements.mapper.GooglePriceMapper
import app.entitlements.mapper.GoogleSubscriptionMapper
import app.entitlements.mapper.PriceMapper
import app.entitlements.mapper.SubscriptionMapper
import app.interactor.CountryCurrencyInteractor
import app.interactor.PaymentMethodsInteractor
import app.interactor.PurchaseInteractor
import app.interactor.PurchaseInteractorImpl
import app.locale.AndroidLocaleData
import app.magazines.base.common.data.webservice.retrofit.RetrofitAdapter
import app.magazines.base.common.domain.repository.remote.EntitlementApiRepository
import app.magazines.base.common.domain.repository.remote.NewsstandsApiRepository
import app.user.UserManagerRepository
import com.audiencemedia.app286.R
import com.calnovo.analytics.domain.repository.AnalyticsRepository
import dagger.Module
import dagger.Provides

/**
 * Buying: Play billing, the backend's commerce and entitlement services, and the price mappers of
 * this build's store (Play or card).
 */
@Module
class PurchaseModule {

    /**
     * Unscoped, so every consumer gets its own PlayBillingRepository; the price mapper, the
     * subscription mapper and the purchase interactor each receive a different instance.
     */
    @Provides
    fun provideBillingRepository(context: Context): BillingRepository = PlayBillingRepository(context)

    @Provides
    fun provideEntitlementApiRepository(context: Context, retrofitAdapter: RetrofitAdapter): EntitlementApiRepository =
        EntitlementRepositoryImpl(retrofitAdapter, context.resources.getInteger(R.integer.zenith_project_id))

    /**
     * When supportsGoogleIap is true, prices come from Play billing; otherwise the Braintree
     * mapper is used and needs no billing.
     */
    @Provides
    fun providePriceMapper(configurationRepository: ConfigurationRepository, billingRepository: BillingRepository): PriceMapper =
        if (configurationRepository.supportsGoogleIap()) GooglePriceMapper(billingRepository) else BraintreePriceMapper()

    /**
     * The subscription mapper is given the price mapper chosen above. Both follow the same
     * supportsGoogleIap check, so they always match one store.
     */
    @Provides
    fun provideSubscriptionMapper(
        configurationRepository: ConfigurationRepository, priceMapper: PriceMapper, billingRepository: BillingRepository
    ): SubscriptionMapper =
        if (configurationRepository.supportsGoogleIap()) GoogleSubscriptionMapper(priceMapper, billingRepository)
        else BraintreeSubscriptionMapper(priceMapper)

    /**
     * The commerce API, the country-currency and payment-method interactors and the locale data
     * are built here inline. The application id is read from an integer resource.
     */
    @Provides
    fun providePurchaseInteractor(
        context: Context,
        retrofitAdapter: RetrofitAdapter,
        userDao: UserDao,
        newsstandsApiRepository: NewsstandsApiRepository,
        libraryDao: LibraryDao,
        entitlementApiRepository: EntitlementApiRepository,
        userManagerRepository: UserManagerRepository,
        configurationRepository: ConfigurationRepository,
        countryDao: CountryDao,
        analyticsRepository: AnalyticsRepository,
        billingRepository: BillingRepository
    ): PurchaseInteractor = PurchaseInteractorImpl(
        CommerceApiRepository(retrofitAdapter), userDao, newsstandsApiRepository, libraryDao, entitlementApiRepository,
        userManagerRepository, configurationRepository, countryDao, CountryCurrencyInteractor(userManagerRepository, libraryDao),
        analyticsRepository, AndroidLocaleData(context), billingRepository, PaymentMethodsInteractor(configurationRepository),
        SOURCE_TYPE_APP, context.resources.getInteger(R.integer.zenith_application_id)
    )

    companion object {
        // The fixed source type passed to PurchaseInteractorImpl.
        private const val SOURCE_TYPE_APP = 1
    }
}
