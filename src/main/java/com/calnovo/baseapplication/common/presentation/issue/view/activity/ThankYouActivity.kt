/*
 * Shows the confirmation screen after a purchase, built from an OrderDetail, an optional campaign
 * code and an optional PromoType taken from the launching intent's extras. onCreate runs a fixed
 * sequence: inject, inflate the layout and toolbar, wire the two buttons, fill the cover, name and
 * price, hand the order to the presenter, then send purchase analytics. The presenter calls back
 * through IssueDataView to fill the single-issue or subscription section, toggle loading, report
 * errors or show the forbidden-download dialog. Between onStart and onStop the activity is
 * subscribed on the default EventBus, so SDK download errors reach the presenter only while it is
 * visible.
 */
package com.calnovo.baseapplication.common.presentation.issue.view.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.audiencemedia.app286.R
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.android.material.snackbar.Snackbar
import com.calnovo.baseapplication.common.presentation.common.view.activity.BaseActivity
import com.calnovo.baseapplication.common.presentation.issue.view.custom.ForbiddenDownloadDialog
import com.calnovo.baseapplication.common.presentation.library.view.custom.CalnovoConversionButton
import com.calnovo.common.presentation.view.CalnovoToolbar
import com.calnovo.sdk.presentation.download.event.DownloadErrorEvent
import app.analytics.AnalyticsEventTracker
import app.shared.base.common.presentation.core.di.components.ThankYouComponent
import app.shared.base.common.presentation.core.di.modules.ThankYouModule
import app.modules.base.core.presentation.common.util.PriceFormatter.formatPrice
import app.purchase.model.OrderDetail
import app.issue.model.PromoType
import app.purchase.view.IssueDataView
import app.purchase.view.OrderDetailPresenter
import app.drawable.presentation.ScreenPresenter
import app.modules.common.ui.extensions.ImageLoader
import app.drawable.ui.extensions.hide
import app.drawable.ui.extensions.dismissLoading
import app.drawable.ui.extensions.displayLoading
import app.drawable.ui.extensions.showSnackbar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import javax.inject.Inject

class ThankYouActivity : BaseActivity(), IssueDataView, View.OnClickListener {

    /**
     * Filled by initializeInjector; touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var presenter: OrderDetailPresenter

    override fun getPresenter(): ScreenPresenter = presenter

    private lateinit var toolbar: CalnovoToolbar
    /**
     * Kept across calls: it is replaced only when both button arguments are non-null, otherwise
     * the earlier instance is shown again, or nothing if none was ever built.
     */
    private var forbiddenDownloadDialog: ForbiddenDownloadDialog? = null

    private val appliedCampaignCode: String?
        get() {
            // Re-read from the extras on every access; null when there are no extras or the key is
            // absent.
            return intent.extras?.getString("EXTRA_APPLIED_CAMPAIGN_CODE", null);
        }

    /**
     * Re-read on every access, and the !! throws NullPointerException when the extras or this key
     * are missing, so the screen cannot be filled without an order.
     */
    private val orderResultView: OrderDetail
        get() = intent.extras?.getParcelable<OrderDetail>("EXTRA_ORDER_RESULT_VIEW")!!

    private val promoType: PromoType?
        get() = intent.extras?.getParcelable("EXTRA_ORDER_PROMO_TYPE")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come first because setInitialData and trackPurchase call the presenter.
        initializeInjector()
        getViews()
        setViewsListener()
        // Runs after getViews, since findViewById only works once setContentView has inflated the
        // layout.
        setInitialData()
        trackPurchase()
    }

    override fun onStart() {
        super.onStart()
        // Paired with the unregister in onStop, so DownloadErrorEvent is delivered only between
        // start and stop.
        registerToSdkEvents()
    }

    override fun onStop() {
        super.onStop()
        unRegisterFromSdkEvents()
    }

    private fun getViews() {
        setContentView(R.layout.activity_thank_you)
        toolbar = findViewById(R.id.toolbar)
        toolbar.setupWithActivity(this)
        toolbar.setBackArrowEnabled(true)
        toolbar.setTitleVisible(true)
        toolbar.setTitle(getString(R.string.title_thank_you_page))
    }

    private fun setInitialData() {

        val coverImage: ImageView = findViewById(R.id.iv_publication_cover)
        // The corner radius comes from a dimension resource in pixels, passed to Glide's
        // RoundedCorners transformation.
        ImageLoader.loadImage(
            coverImage, orderResultView.coverImage, null, RoundedCorners(
                resources.getDimensionPixelOffset(R.dimen.rounded_image_corner)
            )
        )

        val publicationName: TextView = findViewById(R.id.tv_publication_name)
        publicationName.text = orderResultView.publicationName

        val totalPrice: TextView = findViewById(R.id.tv_total_price)
        totalPrice.text =
            formatPrice(orderResultView.currencyCode, orderResultView.orderAmount)

        // Called only after the static fields are set, so later presenter callbacks find the views
        // already filled.
        presenter.setOrderDetailData(orderResultView)
    }

    private fun setViewsListener() {
        val readButton: CalnovoConversionButton = findViewById(R.id.read_button)
        readButton.setOnClickListener(this)

        val backToShopButton: TextView = findViewById(R.id.back_button)
        backToShopButton.setOnClickListener(this)
    }

    private fun trackPurchase() {
        // Both conditions must hold: a single purchase with 1 issue takes this branch, while a
        // single purchase with 3 issues, or any non-single order, is tracked as a subscription.
        if (orderResultView.isSinglePurchase && orderResultView.numberOfIssues <= 1) {
            presenter.trackSingleIssuePurchase(getString(R.string.an_param_item_type_single_issue))
            presenter.trackBuyEventYusp(
                orderResultView.issueId,
                orderResultView.numberOfIssues,
                orderResultView.orderAmount,
                orderResultView.currencyCode
            )

        } else {
            presenter.trackSubscriptionPurchase(
                getString(R.string.an_param_item_type_subscription),
                appliedCampaignCode,
                promoType
            )
            presenter.trackSubscribeEventYusp(
                orderResultView.publicationId,
                orderResultView.orderAmount,
                orderResultView.currencyCode,
                orderResultView.numberOfIssues
            )
        }
    }

    override fun onClick(view: View) {
        // Clicks from any other view id are ignored.
        when (view.id) {

            // Analytics is sent before the presenter acts, so the event is recorded even if
            // navigation follows at once.
            R.id.back_button ->  {
                trackBackToShop()
                presenter.clickOnBackToShopButton()
            }

            R.id.read_button -> {
                trackClickOpenIssue()
                presenter.clickOnReadButton()
            }
        }
    }

    override fun showSingleIssueData() {
        findViewById<TextView>(R.id.tv_order_contains_title).setText(R.string.issue_title)
        findViewById<TextView>(R.id.tv_order_contains_content).text =
            orderResultView.issueName

        val readButton: CalnovoConversionButton = findViewById(R.id.read_button)
        readButton.text = getString(R.string.read_issue)
    }

    override fun showSubscriptionData() {
        // A free promo overrides the total set in setInitialData with 0.0, formatted in the
        // order's currency.
        if (promoType != null && promoType is PromoType.PromoTypeFree) {
            findViewById<TextView>(R.id.tv_total_price).text =
                formatPrice(orderResultView.currencyCode, 0.0)
        }

        // Example: a paid order of 12 issues shows the package title with 12 put into
        // subscribe_description; a free promo or 0 issues hides both views instead.
        if (orderResultView.numberOfIssues != 0 && (promoType == null || promoType !is PromoType.PromoTypeFree)) {
            findViewById<TextView>(R.id.tv_order_contains_title).setText(R.string.package_title)
            findViewById<TextView>(R.id.tv_order_contains_content).text = String.format(
                getString(R.string.subscribe_description),
                orderResultView.numberOfIssues
            )
        } else {
            findViewById<TextView>(R.id.tv_order_contains_title).hide()
            findViewById<TextView>(R.id.tv_order_contains_content).hide()
        }

        val readButton: CalnovoConversionButton = findViewById(R.id.read_button)
        readButton.text = getString(R.string.read_latest_issue)
    }

    override fun showForbiddenDownloadError(
        throwable: Throwable?,
        buttonText: Int?,
        buttonAction: Int?
    ) {
        // Without both arguments no new dialog is created and the previous one, if any, is reused.
        if (buttonText != null && buttonAction != null) {
            forbiddenDownloadDialog =
                ForbiddenDownloadDialog.newInstance(buttonText, buttonAction)
        }
        forbiddenDownloadDialog?.show(supportFragmentManager, ForbiddenDownloadDialog.TAG)
    }

    override fun onNetworkError() {
        // LENGTH_INDEFINITE keeps the bar up until the user acts or dismisses it; retry repeats
        // the read action through the presenter but skips the click analytics sent in onClick.
        val snackbar =
            showSnackbar(
                getString(R.string.network_error),
                Snackbar.LENGTH_INDEFINITE, resources.getInteger(R.integer.snackbar_max_lines), ""
            )
        snackbar?.setAction(getString(R.string.retry), {
            presenter.clickOnReadButton()
        })
        snackbar?.show()
    }

    override fun onUnexpectedError() {
        val snackbar =
            showSnackbar(
                getString(R.string.unexpected_error),
                Snackbar.LENGTH_INDEFINITE, resources.getInteger(R.integer.snackbar_max_lines), ""
            )
        // Same retry as the network error: the read action is run again.
        snackbar?.setAction(getString(R.string.retry), {
            presenter.clickOnReadButton()
        })
        snackbar?.show()
    }

    override fun showLoading(showFullScreenLoading: Boolean) {
        displayLoading()
    }

    override fun hideLoading() {
        dismissLoading()
    }

    override fun finish() {
        // Every call to finish reports RESULT_OK to the caller, whatever led to closing.
        setResult(RESULT_OK)
        super.finish()
    }

    override fun onResume() {
        super.onResume()
        // Tracked in onResume, so each return to the foreground logs another screen view.
        trackScreen()
    }

    fun trackScreen(vararg params: String) {
        val screenParams = HashMap<String, String>()
        screenParams[getString(R.string.an_param_issue_id)] = orderResultView.issueId.toString()
        screenParams[getString(R.string.an_param_publication_id)] =
            orderResultView.publicationId.toString()

        // Unlike trackPurchase, the screen name depends only on isSinglePurchase, so a single
        // purchase of 3 issues logs the issue screen but subscription purchase events.
        if (orderResultView.isSinglePurchase) {
            AnalyticsEventTracker.trackScreenEvent(
                getString(R.string.an_shop), getString(R.string.an_issue_thanks), screenParams
            )
        } else {
            AnalyticsEventTracker.trackScreenEvent(
                getString(R.string.an_shop), getString(R.string.an_subs_thanks), screenParams
            )
        }
    }

    private fun trackClickOpenIssue() {
        AnalyticsEventTracker.trackEvent(
            getString(R.string.an_action_click_thank_you_open_issue), trackingThankYouButtonsParams()
        )
    }

    private fun trackBackToShop() {
        AnalyticsEventTracker.trackEvent(
            getString(R.string.an_action_click_thank_you_go_to_shop), trackingThankYouButtonsParams()
        )
    }

    /**
     * Shared by both button events so they carry the same issue and publication ids.
     */
    private fun trackingThankYouButtonsParams(): Map<String, String> {
        val data = HashMap<String, String>()
        data[getString(R.string.an_param_issue_id)] = orderResultView.issueId.toString()
        data[getString(R.string.an_param_publication_id)] = orderResultView.publicationId.toString()
        return data
    }

    /* ============ EVENTBUS EVENTS FOR SDK ============ */

    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onDownloadErrorEvent(downloadErrorEvent: DownloadErrorEvent) {
        // ThreadMode.POSTING runs this on whatever thread posted the event, so the presenter is
        // called on that thread, not necessarily the main one.
        presenter.onReaderOpenError(
            downloadErrorEvent.issueId,
            downloadErrorEvent.errorCode,
            downloadErrorEvent.exception
        )
    }

    /* ============ DEPENDENCY INJECTION ============ */


    override fun initializeInjector() {
        // Builds the Dagger component from the application component, the activity module and a
        // ThankYouModule bound to this view, then injects the presenter field.
        ThankYouComponent.builder()
            .applicationComponent(getApplicationComponent())
            .activityModule(getActivityModule())
            .thankYouModule(ThankYouModule(this))
            .build()
            .inject(this)
    }

    fun registerToSdkEvents() {
        // The isRegistered check avoids EventBus throwing when the same subscriber registers
        // twice, as a repeated onStart could otherwise cause.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun unRegisterFromSdkEvents() {
        // Guarded so that unregistering is skipped when the activity is not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
