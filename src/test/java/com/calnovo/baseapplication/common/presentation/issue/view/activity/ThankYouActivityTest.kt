package com.calnovo.baseapplication.common.presentation.issue.view.activity

import android.content.Intent
import android.widget.TextView
import app.calnovo.data.repository.BackendRule
import app.issue.model.PromoType
import app.modules.base.core.presentation.issue.model.IssueDetailView
import app.purchase.di.PurchaseModule
import app.purchase.mapper.PurchaseInfoMapper
import app.purchase.model.SubscriptionOption
import app.user.PreferencesUserManagerRepository
import com.audiencemedia.app286.R
import com.calnovo.baseapplication.common.presentation.storefront.chooseNewsstand
import com.calnovo.baseapplication.common.presentation.storefront.startReader
import com.calnovo.baseapplication.common.presentation.storefront.texts
import com.calnovo.baseapplication.common.presentation.storefront.waitFor
import com.calnovo.sdk.presentation.reader.view.activity.ReaderActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ThankYouActivityTest {

    @get:Rule
    val backend = BackendRule()

    private val app get() = backend.application
    private val component get() = backend.component
    private val module = PurchaseModule()
    private val entitlements get() = module.provideEntitlementApiRepository(app, component.retrofitAdapter())
    private val purchases get() = module.providePurchaseInteractor(
        app, component.retrofitAdapter(), component.userDao(), component.newsstandsApiRepository(), component.libraryDao(), entitlements,
        PreferencesUserManagerRepository(app), component.configurationRepository(), component.countryDao(), component.analyticsRepository(),
        module.provideBillingRepository(app)
    )

    /** Daily Planet's subscription as offered with the campaign code. */
    private fun option(campaignCode: String): SubscriptionOption = runBlocking {
        val billing = module.provideBillingRepository(app)
        val mapper = module.provideSubscriptionMapper(component.configurationRepository(), module.providePriceMapper(component.configurationRepository(), billing), billing)
        mapper.mapToSubscriptionViews(component.newsstandsApiRepository().getPublication(1, 10, 3, "US", "", null, campaignCode).subscriptionDtos).single()
    }

    private fun allowed(issueId: Int) = runBlocking { entitlements.verification(9, issueId)!!.isAllow }

    @Test
    fun couponOrdersAreCheckedByTheBackendAndAFreeOneIsConfirmed() {
        chooseNewsstand()
        startReader()
        PreferencesUserManagerRepository(app).saveUser(9L, "guest-9@device.invalid", "US", "")
        assertNull(option("NOT-A-CAMPAIGN").price.coupon)

        // Half price still costs: without a card the payment service gave no nonce, so the backend declines.
        val half = option("PLANETHALF")
        assertTrue(runCatching { runBlocking { purchases.makePurchase(600, half.price.id, half.price.coupon, null, null) } }.isFailure)
        assertFalse(allowed(101))

        val free = option("PLANETFREE")
        val order = runBlocking { purchases.makePurchase(600, free.price.id, free.price.coupon, null, null) }
        assertTrue(allowed(101))

        val detail = IssueDetailView(100, 10, "May 2026", "Daily Planet", latestIssueId = 101, latestIssueName = "June 2026", latestIssueCover = "covers/101.jpg")
        val mapper = PurchaseInfoMapper(component.resourcesRepository())
        val result = mapper.mapToOrderResultView(order, 12, mapper.mapFromSubscriptionPurchaseInfo(detail, free, "PLANETFREE"), false)
        val intent = Intent(app, ThankYouActivity::class.java).putExtra("EXTRA_ORDER_RESULT_VIEW", result)
            .putExtra("EXTRA_ORDER_PROMO_TYPE", PromoType.PromoTypeFree).putExtra("EXTRA_APPLIED_CAMPAIGN_CODE", "PLANETFREE")
        val activity = Robolectric.buildActivity(ThankYouActivity::class.java, intent).setup().get()
        assertTrue(texts(activity.window.decorView).containsAll(listOf("Thank you", "Daily Planet", "$0.00", "Read latest issue")))

        activity.findViewById<TextView>(R.id.read_button).performClick()
        waitFor { shadowOf(app).peekNextStartedActivity()?.component?.className == ReaderActivity::class.java.name }
        assertEquals(101, shadowOf(app).nextStartedActivity.getIntExtra(ReaderActivity.EXTRA_ISSUE_ID, -1))
    }
}
