/*
 * Shows the profile of one magazine issue: cover, name, category, shortened description,
 * single-issue and subscription buttons with prices, and the recent, special, table-of-contents
 * and recommended lists. onCreate injects the presenter, starts a Play Billing connection when the
 * presenter asks for Google purchases, registers on EventBus, paints what the launching intent
 * already carries and shows shimmer placeholders before asking the presenter for the issue detail.
 * The presenter answers through render(IssueProfileStatus) and the show/hide view methods, and
 * each of them swaps a placeholder for real content. Purchase and sign-in results come back
 * through onPurchasesUpdated and onActivityResult, which set the activity result and ask the
 * presenter to refresh. The presenter's purchaseMode survives recreation through the saved-state
 * bundle, and two one-shot flags tell isRecreatingView that the screen is returning from a
 * purchase or a sign-in.
 */
package com.calnovo.baseapplication.common.presentation.issue.view.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import app.modules.analytics.tracking.core.AnalyticsTracker
import app.toc.model.IssuePublicationEntity
import app.toc.model.ItemListEntity
import app.toc.model.TocStoryEntity
import app.modules.base.core.data.remote.subscriptions.access.state.SubscriptionAccessState
import app.modules.base.core.presentation.common.di.component.DaggerIssueComponent
import app.modules.base.core.presentation.common.di.module.IssueModule
import app.modules.base.core.presentation.common.util.CategoryIcons
import app.modules.base.core.presentation.common.util.PriceFormatter
import app.modules.base.core.presentation.issue.model.IssueDetailView
import app.modules.base.core.presentation.issue.model.IssueView
import app.purchase.billing.BillingFlowCallback
import app.purchase.presenter.SubscriptionModesPresenter
import app.purchase.view.MagazineProfilePresenter
import app.purchase.view.MagazineProfileView
import app.modules.common.ui.extensions.ImageLoader
import app.modules.common.ui.extensions.StringUtils
import app.drawable.presentation.ScreenPresenter
import app.drawable.ui.extensions.hide
import app.modules.common.ui.extensions.hideGhost
import app.drawable.ui.extensions.hideProgress
import app.modules.common.ui.extensions.isGone
import app.modules.common.ui.extensions.isTabletLayout
import app.modules.common.ui.extensions.isVisible
import app.drawable.ui.extensions.show
import app.drawable.ui.extensions.showProgress
import app.modules.common.ui.extensions.showSnackbar
import app.navigation.ActivityNavigator
import app.navigation.AppNavigatorImpl
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.audiencemedia.app286.R
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.snackbar.Snackbar
import com.calnovo.baseapplication.common.presentation.common.view.adapter.IssueRecyclerAdapter
import com.calnovo.baseapplication.common.presentation.common.view.dialog.ReadLatestIssueDialog
import com.calnovo.baseapplication.common.presentation.common.view.dialog.ReadLatestIssueDialogListener
import com.calnovo.baseapplication.common.presentation.issue.view.custom.ConfirmDialog
import com.calnovo.baseapplication.common.presentation.issue.view.custom.ForbiddenDownloadDialog
import com.calnovo.baseapplication.common.presentation.issue.view.custom.FreePurchaseDialog
import com.calnovo.baseapplication.common.presentation.issue.view.custom.IssueErrorType
import com.calnovo.baseapplication.common.presentation.issue.view.custom.IssueProfileStatus
import com.calnovo.baseapplication.common.presentation.issue.view.custom.SubscriptionModesDialogFragment
import com.calnovo.baseapplication.common.presentation.issue.view.custom.SubscriptionModesDialogListener
import com.calnovo.baseapplication.common.presentation.library.view.custom.CalnovoConversionButton
import com.calnovo.baseapplication.common.presentation.storefront.view.custom.BaseTitledRecyclerView
import com.calnovo.baseapplication.common.presentation.storefront.view.custom.TitledCalnovoRecyclerView
import com.calnovo.baseapplication.common.presentation.common.view.activity.BaseActivity
import com.calnovo.common.presentation.view.CalnovoToolbar
import com.calnovo.sdk.presentation.common.util.UIUtilsSDK
import com.calnovo.sdk.presentation.download.event.DownloadProgressEvent
import io.supercharge.shimmerlayout.ShimmerLayout
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.HashMap
import android.view.ViewTreeObserver
import app.base.ResourceIds
import app.modules.base.core.presentation.issue.model.Category
import app.core.ui.common.extensions.TextLinks
import app.drawable.presentation.util.ViewUtils
import com.android.billingclient.api.BillingClientStateListener

/**
 * Serves as the presenter's view and as the listener for billing updates, table-of-contents taps,
 * dialogs and toolbar actions; each callback is either passed to the presenter or turned into view
 * changes.
 */
class MagazineProfileActivity :
    BaseActivity(),
    MagazineProfileView,
    PurchasesUpdatedListener,
    IssueRecyclerAdapter.OnClickItemListener,
    SubscriptionModesDialogListener,
    ReadLatestIssueDialogListener,
    ForbiddenDownloadDialog.Listener,
    FreePurchaseDialog.Listener,
    CalnovoToolbar.ShareListener,
    CalnovoToolbar.FollowPublicationListener {

    /**
     * Filled by initializeInjector in onCreate, so nothing may touch it before that call.
     */
    @Inject
    lateinit var presenter: MagazineProfilePresenter

    override fun getPresenter(): ScreenPresenter = presenter

    companion object {
        private const val TAG = "MagazineProfileActivity"
    }

    /**
     * Built only when the presenter reports Google purchases, so it can stay uninitialized;
     * onDestroy checks isInitialized before ending the connection.
     */
    private lateinit var purchaseBillingClient: BillingClient
    /**
     * Created on the first request for subscription options and reused afterwards;
     * onActivityResult also forwards results to it.
     */
    private var multisubscriptionDialog: SubscriptionModesDialogFragment? = null
    /**
     * Kept so that a download event can dismiss the dialog; onDialogClosed clears it.
     */
    private var forbiddenErrorDialog: ForbiddenDownloadDialog? = null

    /**
     * Read once from the intent on first use, and null when the caller passed none; it goes with
     * every detail request, with the subscription button and into the subscription dialog.
     */
    private val campaignCode: String? by lazy { intent?.getStringExtra("EXTRA_CAMPAIGN_CODE") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The enter transition waits until the cover loads or fails; the Glide listener in
        // setInitialData releases it.
        postponeEnterTransition()
        // The presenter exists only after injection, and the billing setup, the toolbar and the
        // purchaseMode restore all read it.
        initializeInjector()
        // The layout must be inflated before any of the following findViewById calls.
        setContentView(R.layout.activity_issue_detail)
        initializePaymentMethods()
        subscribeToSDKEvents()
        setInitialData()
        showInfoGhostMode()
        trackScreen()
        // Restores the billing mode saved in onSaveInstanceState; it stays null on a first launch
        // or when the stored value is not a BillingFlowCallback.
        presenter.purchaseMode = savedInstanceState?.get("PURCHASE_MODE") as? BillingFlowCallback
        // The request runs last so that its answers land on a screen that already shows its
        // placeholders.
        getIssueDetail()
    }

    /**
     * The activity itself receives purchase updates through onPurchasesUpdated; the Play Billing
     * library requires enablePendingPurchases before build.
     */
    private fun initializePaymentMethods() {
        if (presenter.isGooglePurchase()) {
            purchaseBillingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(this)
                .build()

            // The connection opens asynchronously; BillingListener only logs how the setup ended.
            purchaseBillingClient.startConnection(BillingListener())
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stored under the key that onCreate reads back, so the presenter keeps its billing mode
        // across recreation.
        outState.putSerializable("PURCHASE_MODE", presenter.purchaseMode)
    }

    /**
     * Turns each presenter status into view changes; error statuses are split further by their
     * error type.
     */
    override fun render(status: IssueProfileStatus) {
        when (status) {
            is IssueProfileStatus.ShowLoading -> showLoading(status.cancelable)
            is IssueProfileStatus.HideLoading -> hideLoading()
            is IssueProfileStatus.SingleIssue -> setSingleIssue(status)
            is IssueProfileStatus.Subscription -> setSubscription(status)
            is IssueProfileStatus.Error -> {
                when (status.errorType) {
                    IssueErrorType.UnexpectedError -> onUnexpectedError()
                    IssueErrorType.NetworkError -> onNetworkError()
                    IssueErrorType.GoogleInAppError -> showGoogleInAppError()
                    IssueErrorType.MagazineSubscriptionError -> showMagazineSubscriptionError()
                    IssueErrorType.BillingUnavailableError -> showBillingUnavailableError()
                    IssueErrorType.ItemAlreadyOwnedError -> showItemAlreadyOwnedError()
                    IssueErrorType.ItemUnavailableError -> showItemUnavailableError()
                    IssueErrorType.CheckoutError -> onCheckoutError()
                    // A missing publication or issue id reaches the dialog as 0.
                    IssueErrorType.ForbiddenDownloadError -> showForbiddenDownloadError(status.publicationId ?: 0, status.issueId ?: 0)
                    IssueErrorType.FollowPublicationError -> showFollowPublicationError()
                }
            }
        }
    }

    /**
     * RESULT_OK tells the caller that the issue was added to the library.
     */
    override fun confirmMagazineCheckout() {
        Toast.makeText(this, R.string.add_library_success, Toast.LENGTH_SHORT).show()
        setResult(Activity.RESULT_OK)
    }

    override fun showPromoBox(promoText: String) {
        findViewById<View>(R.id.promo_box_container).show()
        findViewById<TextView>(R.id.promo_text).text = promoText
    }

    override fun showFreePurchaseDialog(issueDetailView: IssueDetailView) {
        // Dismisses any copy of the dialog already shown under this tag, so repeated calls do not
        // stack dialogs.
        removePrevFragmentInstance(FreePurchaseDialog.TAG)
        FreePurchaseDialog.newInstance(issueDetailView).show(supportFragmentManager, FreePurchaseDialog.TAG)
    }

    /**
     * Enables the follow button, which setupToolbar left disabled, then shows the filled icon when
     * following and the empty icon otherwise.
     */
    override fun showFollowPublication(following: Boolean) {
        followPublicationStatus(true)

        if (following) {
            val actionFollowPublication = findViewById<CalnovoToolbar>(R.id.magazine_profile_toolbar)
                ?.findViewById<ImageButton>(com.calnovo.sdk.R.id.toolbar_action_follow_publication)
            actionFollowPublication?.setImageResource(com.calnovo.sdk.R.drawable.ic_follow_publication_filled)
        } else {
            val actionFollowPublication = findViewById<CalnovoToolbar>(R.id.magazine_profile_toolbar)
                ?.findViewById<ImageButton>(com.calnovo.sdk.R.id.toolbar_action_follow_publication)
            actionFollowPublication?.setImageResource(com.calnovo.sdk.R.drawable.ic_follow_publication_empty)
        }

        invalidateOptionsMenu()
    }

    override fun onDestroy() {
        if (this::purchaseBillingClient.isInitialized) purchaseBillingClient.endConnection()
        super.onDestroy()
    }

    /**
     * Null when the screen was opened with only a publication id; getIssueDetail then falls back
     * to that id.
     */
    private fun getIssueViewFromIntent(): IssueView? {
        return intent.getParcelableExtra<IssueView>("EXTRA_ISSUE_VIEW")
    }

    /**
     * Paints the toolbar title and cover from the intent before the network detail arrives, and
     * wires cover and "more" clicks to this issue.
     */
    private fun setInitialData() {
        getIssueViewFromIntent()?.let { issueView ->
            setupToolbar(issueView.publicationName)
            issueView.coverImage?.let { coverImage ->
                ImageLoader.loadImage(
                    findViewById(R.id.issue_image), StringUtils.toLargeCoverUrl(coverImage), object : RequestListener<Drawable> {
                        // Returning false lets Glide go on to show its error placeholder; the
                        // transition starts either way.
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                            startPostponedEnterTransition()
                            return false
                        }

                        // Returning false lets Glide set the drawable on the view itself; this
                        // listener only releases the transition.
                        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                            startPostponedEnterTransition()
                            return false
                        }
                    },
                    RoundedCorners(resources.getDimensionPixelOffset(R.dimen.rounded_image_corner))
                )
            }

            findViewById<ImageView>(R.id.issue_image)
                .setOnClickListener(CoverClickListener(issueView))
            findViewById<TextView>(R.id.more_button)
                .setOnClickListener(MoreInfoClickListener(issueView))
        }
    }

    /**
     * Share and follow visibility come from presenter flags; the follow button starts disabled
     * until the follow state is known, and tablets get a close icon in place of the back arrow.
     */
    private fun setupToolbar(title: String?) {
        findViewById<CalnovoToolbar>(R.id.magazine_profile_toolbar)?.let {
            it.setupWithActivity(this)
            it.setBackArrowEnabled(true)
            it.setTitleVisible(true)
            it.setShareVisible(presenter.hasShareOption)
            it.setFollowVisible(presenter.hasFollowPublication)
            it.setFollowEnabled(false)
            it.setTitle(title)
            it.setNavigationOnClickListener { onBackPressed() }
            if (UIUtilsSDK.isTablet(this)) it.setNavigationIcon(R.drawable.ic_close)
            it.setOnShareIconListener(this)
            it.setOnFollowPublicationListener(this)
        }
    }

    /**
     * Passes the presenter's result code back to the screen that started this one.
     */
    override fun updateStorefront(resultCode: Int) {
        setResult(resultCode)
    }

    /**
     * A null title hides the single-issue button and its price; otherwise the button text, price,
     * VAT label and layout are set from the status.
     */
    private fun setSingleIssue(issueStatus: IssueProfileStatus.SingleIssue) {
        val title = issueStatus.title
        if (title != null) {
            findViewById<CalnovoConversionButton>(R.id.single_issue_button).show()
            findViewById<CalnovoConversionButton>(R.id.single_issue_button).text = title

            // When the button reads "add to library", the subscription views are hidden and the
            // second read button also calls the presenter with true.
            if (title == resources.getString(R.string.add_library_button)) {
                hideSubscriptionView()
                findViewById<CalnovoConversionButton>(R.id.read_aycr_button).show()
                findViewById<CalnovoConversionButton>(R.id.read_aycr_button).setOnClickListener {
                    presenter.onClickSingleIssueButton.invoke(true)
                }
            } else {
                findViewById<CalnovoConversionButton>(R.id.read_aycr_button).hide()
            }

            findViewById<CalnovoConversionButton>(R.id.single_issue_button)
                .setOnClickListener(ReadButtonClickListener(title, issueStatus))
            // The price shows only when one is given and isFree is not true; a null isFree counts
            // as not free.
            if (issueStatus.price != null && issueStatus.isFree != true) {
                findViewById<ConstraintLayout>(R.id.issue_price_container).show()
                findViewById<TextView>(R.id.single_issue_price).show()
                findViewById<TextView>(R.id.single_issue_price).text = issueStatus.price
            } else {
                findViewById<TextView>(R.id.single_issue_price).hide()
            }

            // The VAT label is shown for any non-null hasVat, true or false.
            issueStatus.hasVat?.let {
                findViewById<TextView>(R.id.single_issue_vat)?.let {
                    it.text = resources.getString(R.string.product_vat)
                    it.show()
                }
            }

            findViewById<ConstraintLayout>(R.id.issue_price_container).invalidate()
            findViewById<CalnovoConversionButton>(R.id.single_issue_button).invalidate()
            // Button priority and the tablet layout both depend on which buttons are now visible,
            // so they run after the visibility changes above.
            hideMagazineButtonsGhostMode()
            reorderButtonsPriority()
            redrawSingleIssueButton()
        } else {
            findViewById<ConstraintLayout>(R.id.issue_price_container).hide()
            findViewById<CalnovoConversionButton>(R.id.single_issue_button).hide()
        }
    }

    /**
     * Only tablet landscape is adjusted; when both the read and subscribe buttons are visible, the
     * single-issue button is pinned between the container start and the guideline.
     */
    private fun redrawSingleIssueButton() {
        if (isTabletLayout(this) && UIUtilsSDK.isLandscape(this)) {
            if (findViewById<CalnovoConversionButton>(R.id.read_aycr_button).isVisible && findViewById<CalnovoConversionButton>(R.id.subscribe_button).isVisible) {
                val constraintSet = ConstraintSet()
                constraintSet.clone(findViewById<ConstraintLayout>(R.id.buttons_container_land))
                constraintSet.connect(R.id.single_issue_button, ConstraintSet.START, R.id.buttons_container_land, ConstraintSet.START, 0)
                constraintSet.connect(R.id.single_issue_button, ConstraintSet.END, R.id.buttons_guideline, ConstraintSet.START, 0)
                constraintSet.applyTo(findViewById(R.id.buttons_container_land))
            } else if (isTabletLayout(this) && UIUtilsSDK.isLandscape(this)) {
                if (findViewById<CalnovoConversionButton>(R.id.read_aycr_button).isGone || findViewById<CalnovoConversionButton>(R.id.subscribe_button).isGone) {
                    val constraintSet = ConstraintSet()
                    constraintSet.clone(findViewById<ConstraintLayout>(R.id.buttons_container_land))
                    constraintSet.connect(R.id.single_issue_button, ConstraintSet.START, R.id.buttons_guideline, ConstraintSet.END, 0)
                    constraintSet.connect(R.id.single_issue_button, ConstraintSet.END, R.id.buttons_container_land, ConstraintSet.END, 0)

                    constraintSet.applyTo(findViewById(R.id.buttons_container_land))
                }
            }
        }
    }

    /**
     * With both the subscribe and read buttons showing, the single-issue button becomes primary;
     * if either is gone, subscribe becomes primary and single-issue secondary, so a
     * subscription-only profile highlights subscribe.
     */
    private fun reorderButtonsPriority() {
        if (!findViewById<CalnovoConversionButton>(R.id.subscribe_button).isGone &&
            !findViewById<CalnovoConversionButton>(R.id.read_aycr_button).isGone
        ) {
            findViewById<CalnovoConversionButton>(R.id.single_issue_button).setButtonAsPrimary(applicationContext)
        } else {
            findViewById<CalnovoConversionButton>(R.id.subscribe_button).setButtonAsPrimary(applicationContext)
            findViewById<CalnovoConversionButton>(R.id.single_issue_button).setButtonAsSecondary(applicationContext)
        }
    }

    private fun hideMagazineButtonsGhostMode() {
        // Null-safe because some layouts carry no button placeholder.
        findViewById<View?>(R.id.buttons_container_ghost_mode)?.let {
            it.hide()
        }
    }

    override fun hideButtonsGhostMode() {
        hideMagazineButtonsGhostMode()
    }

    /**
     * A null title hides all subscription views; otherwise the button, offer or plain price, and
     * disclaimer are filled, and the buttons are then reordered as in setSingleIssue.
     */
    private fun setSubscription(subscriptionStatus: IssueProfileStatus.Subscription) {
        if (subscriptionStatus.title != null) {
            findViewById<CalnovoConversionButton>(R.id.subscribe_button).text = subscriptionStatus.title
            findViewById<CalnovoConversionButton>(R.id.subscribe_button).show()
            findViewById<CalnovoConversionButton>(R.id.subscribe_button).setOnClickListener {
                // The campaign code from the intent goes with every subscription tap.
                presenter.onClickSubscriptionButton.invoke(campaignCode)
            }

            // Any non-null hasOffer, including false, takes the offer layout; only null takes the
            // plain price layout.
            subscriptionStatus.hasOffer?.let {
                handleSubscriptionWithOffer(
                    subscriptionStatus.regularPeriod,
                    subscriptionStatus.offerPeriod,
                    subscriptionStatus.offerPrice,
                    subscriptionStatus.regularPrice
                )
            } ?: handleSubscriptionWithoutOffer(
                subscriptionStatus.regularPrice,
                subscriptionStatus.issuesCount,
                subscriptionStatus.hasVat,
                subscriptionStatus.oldPrice
            )

            // The disclaimer is only ever shown here, never hidden, so an earlier disclaimer stays
            // on screen when a later status carries none.
            if (subscriptionStatus.disclaimerText != null) {
                findViewById<TextView>(R.id.disclaimer_text).text = subscriptionStatus.disclaimerText
                findViewById<TextView>(R.id.disclaimer_text).show()
            }
            findViewById<CalnovoConversionButton>(R.id.subscribe_button)?.invalidate()
            findViewById<TextView>(R.id.subscribe_price_with_offer)?.invalidate()
            findViewById<TextView>(R.id.free_trial_label)?.invalidate()
            findViewById<View>(R.id.subscribe_price_container)?.invalidate()
            hideMagazineButtonsGhostMode()
            reorderButtonsPriority()
            redrawSingleIssueButton()
        } else {
            hideSubscriptionView()
            reorderButtonsPriority()
            redrawSingleIssueButton()
        }
    }

    /**
     * Every lookup is null-safe, so this can run on layouts that lack some of these views.
     */
    private fun hideSubscriptionView() {
        findViewById<CalnovoConversionButton?>(R.id.subscribe_button)?.hide()
        findViewById<ConstraintLayout?>(R.id.subscribe_free_trial_price_container)?.hide()
        findViewById<TextView?>(R.id.subscribe_price_with_offer)?.hide()
        findViewById<TextView?>(R.id.free_trial_label)?.hide()
        findViewById<View?>(R.id.subscribe_price_container)?.hide()
    }

    /**
     * Replaces the plain price block with the free-trial block; the period text is set first and
     * PriceFormatter then receives that view together with the price.
     */
    private fun handleSubscriptionWithOffer(
        regularPeriod: String?,
        offerPeriod: String?,
        offerPrice: String?,
        regularPrice: String?
    ) {
        findViewById<ConstraintLayout?>(R.id.subscribe_free_trial_price_container)?.show()
        findViewById<View>(R.id.subscribe_price_container).hide()
        findViewById<TextView>(R.id.subscribe_price_with_offer).text = regularPeriod ?: ""
        PriceFormatter.setTextViewWithSubstringBold(findViewById<TextView>(R.id.subscribe_price_with_offer), regularPrice ?: "")
        findViewById<TextView>(R.id.subscribe_price_with_offer).show()

        // The trial label appears only when an offer period is given, with the offer price passed
        // to the formatter the same way.
        offerPeriod?.let {
            findViewById<TextView>(R.id.free_trial_label).text = it
            PriceFormatter.setTextViewWithSubstringBold(findViewById(R.id.free_trial_label), offerPrice ?: "")
            findViewById<TextView>(R.id.free_trial_label).show()
        }
    }

    /**
     * Shows the plain price block and first hides the offer views and the issue-count description,
     * so that a stale value is not left showing when this status carries none.
     */
    private fun handleSubscriptionWithoutOffer(
        regularPrice: String?,
        issuesCount: Int?,
        hasVat: Boolean?,
        oldPrice: String?
    ) {
        findViewById<View>(R.id.subscribe_price_container).show()
        findViewById<ConstraintLayout?>(R.id.subscribe_free_trial_price_container)?.hide()
        findViewById<TextView>(R.id.subscribe_price_with_offer).hide()
        findViewById<TextView>(R.id.free_trial_label).hide()
        findViewById<TextView>(R.id.subscribe_description).hide()
        findViewById<TextView>(R.id.subscribe_price).show()
        findViewById<TextView>(R.id.subscribe_price).text = regularPrice ?: ""

        // The count line appears only for a positive count; for 12 it reads "| " followed by the
        // subscribe_description format filled with 12.
        issuesCount?.let { count ->
            if (count > 0) {
                findViewById<TextView>(R.id.subscribe_description).text = "| " + String.format(getString(R.string.subscribe_description), count)
                findViewById<TextView>(R.id.subscribe_description).show()
            }
        }
        hasVat?.let {
            findViewById<TextView?>(R.id.subscribe_vat)?.let {
                it.text = resources.getString(R.string.product_vat)
                it.show()
            }
        }
        // An old price is struck through, and the current price is recoloured with the critical
        // colour to mark the discount.
        if (oldPrice != null) {
            findViewById<TextView>(R.id.subscribe_old_price).text = oldPrice
            findViewById<TextView>(R.id.subscribe_old_price).apply {
                paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            }.show()
            findViewById<TextView>(R.id.subscribe_price).setTextColor(ContextCompat.getColor(this, com.calnovo.sdk.R.color.critical))
        }
    }

    /**
     * Cutting the text is left to a layout listener, because line breaks are known only after the
     * view has been laid out; the first full text is kept in the view's tag.
     */
    private fun makeTextViewResizable(tv: TextView, maxLine: Int) {
        val suffixText = "... ${getString(R.string.more_info_text)}"

        if (tv.tag == null) {
            tv.tag = tv.text
        }
        val vto = tv.viewTreeObserver
        vto.addOnGlobalLayoutListener(DescriptionLayoutListener(tv, maxLine, suffixText))
    }

    override fun showIssueData(issueDetailView: IssueDetailView) {
        // The cover is loaded here only if setInitialData left the image empty, as when the intent
        // carried no IssueView.
        if (findViewById<ImageView>(R.id.issue_image).drawable == null) {
            ImageLoader.loadCoverImage(findViewById(R.id.issue_image), StringUtils.toCoverUrl(issueDetailView.coverImage))
        }
        findViewById<CalnovoToolbar>(R.id.magazine_profile_toolbar)
            ?.findViewById<TextView>(R.id.toolbar_title)?.text = issueDetailView.publicationName
        if (UIUtilsSDK.isTablet(this)) {
            findViewById<TextView>(R.id.issue_publication_name)?.text = issueDetailView.publicationName
        }
        findViewById<TextView>(R.id.issue_name).text = issueDetailView.issueName

        // Only the first category is shown; an id without a known icon hides the icon but keeps
        // the title.
        if (!issueDetailView.categories.isNullOrEmpty()) {
            val category = issueDetailView.categories[0]
            val categoryIcon = CategoryIcons.getCategoryIcon(category.id)
            if (categoryIcon != null) {
                findViewById<ImageView>(R.id.issue_category_icon).setImageResource(categoryIcon)
                findViewById<ImageView>(R.id.issue_category_icon).show()
            } else {
                findViewById<ImageView>(R.id.issue_category_icon).hide()
            }
            findViewById<TextView>(R.id.issue_category).text = category.title
            findViewById<TextView>(R.id.issue_category).show()
            findViewById<LinearLayout>(R.id.issue_category_container)
                .setOnClickListener(CategoryClickListener(issueDetailView, category))
        } else {
            findViewById<ImageView>(R.id.issue_category_icon).hide()
            findViewById<TextView>(R.id.issue_category).hide()
        }

        // The description is only filled in once; later refreshes keep the collapsed text
        if (findViewById<TextView>(R.id.issue_description).text.isNullOrEmpty()) {
            findViewById<TextView>(R.id.issue_description).text = issueDetailView.issueDescription
            makeTextViewResizable(
                findViewById(R.id.issue_description),
                resources.getInteger(R.integer.max_lines_description)
            )
        }
        hideMagazineInfoGhostMode()
    }

    override fun onUnexpectedError() {
        showUnexpectedError(Snackbar.LENGTH_SHORT)
    }

    /**
     * The retry action repeats the whole detail request.
     */
    override fun onNetworkError() {
        showSnackbar(
            this, getString(R.string.network_error), Snackbar.LENGTH_LONG,
            resources.getInteger(R.integer.snackbar_max_lines)
        )?.apply {
            setAction(getString(R.string.retry)) { getIssueDetail() }
            show()
        }
    }

    /**
     * Names the list and marks it as "issue" before handing it to the view; each tap on an item
     * opens that issue's profile.
     */
    override fun showRecentIssuesList(recentIssueList: ItemListEntity) {
        findViewById<TitledCalnovoRecyclerView>(R.id.recent_issues_recyclerview)?.let {
            it.title = getString(R.string.recent_issues_text)
            recentIssueList.name = getString(R.string.recent_issues_text)
            recentIssueList.type = "issue"
            it.updateDataset(recentIssueList, 0)
            it.show()
            it.setOnViewAllClickedListener(object : BaseTitledRecyclerView.ViewAllClickedListener {
                override fun onViewAllClicked(code: String, listTitle: String, listType: String, listPosition: Int) {
                    // The list code must parse as an Int, or toInt throws; the publication id
                    // becomes 0 without an IssueView.
                    presenter.openPublicationIssueList.invoke(code.toInt(), getIssueViewFromIntent()?.publicationId ?: 0)
                }
            })

            it.setOnItemClickListener(object : IssueRecyclerAdapter.OnClickItemListener {
                override fun onClickRecyclerItem(
                    view: View,
                    calnovoBaseRecyclerItem: IssuePublicationEntity,
                    listCode: String,
                    position: Int,
                    type: String,
                    title: String
                ) {
                    // Each item in this list must be an IssueView, or the cast throws.
                    presenter.openIssueDetail.invoke(calnovoBaseRecyclerItem as IssueView, view, getString(R.string.an_screen_issue_profile), position, type)
                }
            })
        }
    }

    /**
     * Stays until dismissed, and offers a retry of the detail request.
     */
    override fun showMagazineSubscriptionError() {
        showSnackbar(
            this, getString(R.string.unexpected_error), Snackbar.LENGTH_INDEFINITE,
            resources.getInteger(R.integer.snackbar_max_lines)
        )?.apply {
            setAction(getString(R.string.retry)) { getIssueDetail() }
        }?.show()
    }

    /**
     * Requests by publication and issue when the intent carries an IssueView; otherwise only by
     * publication id, which is -1 if that extra is missing.
     */
    override fun getIssueDetail() {
        getIssueViewFromIntent()?.let {
            presenter.getIssueDetail(it.publicationId, it.issueId, campaignCode)
        } ?: run {
            val publicationId = intent.getIntExtra("EXTRA_PUBLICATION_IDENTIFIER", -1)
            presenter.getIssueDetail(publicationId = publicationId, campaignCode = campaignCode)
        }
    }

    override fun openReadLatestIssueDialog(issueDetailView: IssueDetailView) {
        ReadLatestIssueDialog.newInstance(issueDetailView).show(supportFragmentManager, ReadLatestIssueDialog.TAG)
    }

    override fun showMagazineSubscriptionOptions(
        issueDetailView: IssueDetailView,
        subscriptionState: SubscriptionAccessState,
        oldIssuePrice: String?
    ) {
        // The dialog is built once with the first arguments; later calls reuse that instance even
        // if the issue data has changed.
        if (multisubscriptionDialog == null) {
            multisubscriptionDialog = SubscriptionModesDialogFragment.newInstance(
                issueDetailView,
                issueDetailView.publicationId,
                subscriptionState,
                campaignCode
            )
        }
        multisubscriptionDialog?.let { dialog ->
            if (!dialog.isAdded) {
                dialog.show(supportFragmentManager, SubscriptionModesDialogFragment.TAG)
            }
        }
    }

    private fun onCheckoutError() {
        showUnexpectedError(Snackbar.LENGTH_SHORT)
    }

    /**
     * Asks for confirmation before subscribing; buyIssue runs only if the user accepts, through
     * ConfirmDialogListener.
     */
    override fun showMagazineSubscriptionWarningDialog(
        publicationName: String,
        latestCoverImage: String,
        buyIssue: (() -> Unit)?
    ) {
        removePrevFragmentInstance(ConfirmDialog.TAG)
        val warningText = getString(R.string.subscriptions_warning_not_latest_issue, publicationName)
        val warningSubtitle = getString(R.string.subscription_doesnt_include_back_issues)
        val confirmText = getString(R.string.subscribe_button)
        val cancelText = getString(R.string.cancel)
        val addIssueDialog = ConfirmDialog.newInstance(latestCoverImage, R.layout.dialog_add_issue, warningSubtitle, warningText, confirmText, cancelText)
        addIssueDialog.setSubscriptionWarningDialogListener(ConfirmDialogListener(buyIssue))
        addIssueDialog.show(supportFragmentManager, ConfirmDialog.TAG)
    }

    private fun hideLoading() {
        this.hideProgress()
    }

    private fun showLoading(cancelable: Boolean) {
        this.showProgress(cancelable)
    }

    private fun showItemAlreadyOwnedError() {
        showError(getString(R.string.google_iap_error_item_already_owned))
    }

    private fun showItemUnavailableError() {
        showError(getString(R.string.google_iap_error_item_unavailable))
    }

    private fun showBillingUnavailableError() {
        showError(getString(R.string.google_iap_error_billing_unavailable))
    }

    private fun showError(text: String) {
        showSnackbar(this, text, Snackbar.LENGTH_LONG, resources.getInteger(R.integer.snackbar_max_lines))?.show()
    }

    /**
     * Each call builds a new dialog and replaces the stored reference that the download event
     * uses.
     */
    private fun showForbiddenDownloadError(publicationId: Int, issueId: Int) {
        forbiddenErrorDialog = ForbiddenDownloadDialog.newInstance(publicationId, issueId, null, null)
        forbiddenErrorDialog?.show(supportFragmentManager, ForbiddenDownloadDialog.TAG)
    }

    private fun showFollowPublicationError() {
        showSnackbar(this, getString(R.string.generic_error_title), Snackbar.LENGTH_LONG, resources.getInteger(R.integer.snackbar_max_lines))?.show()
    }

    override fun onPurchaseCompleted() {
        presenter.refreshMagazineStatus()
    }

    /**
     * The purchase result does not come back from this call; Play Billing reports it to
     * onPurchasesUpdated.
     */
    override fun launchGoogleBillingFlow(skuDetails: SkuDetails) {
        val billingFlowParams = BillingFlowParams.newBuilder()
            .setSkuDetails(skuDetails)
            .build()
        purchaseBillingClient.launchBillingFlow(this, billingFlowParams)
    }

    /**
     * Enables or disables the toolbar follow button; showFollowPublication enables it before
     * changing the icon.
     */
    override fun followPublicationStatus(status: Boolean) {
        findViewById<CalnovoToolbar>(R.id.magazine_profile_toolbar)?.let { it ->
            it.setFollowEnabled(status)
        }
    }

    /**
     * The purchase list can be null; the presenter receives it as it is, together with the
     * response code.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, list: List<Purchase>?) {
        presenter.processBillingFlowResponse(billingResult.responseCode, list)
    }

    override fun showSpecialIssuesList(specialIssueList: ItemListEntity) {
        findViewById<TitledCalnovoRecyclerView>(R.id.special_issues_recyclerview)?.let {
            it.title = getString(R.string.special_issues_text)
            specialIssueList.name = getString(R.string.special_issues_text)
            specialIssueList.type = "issue"
            // The 0 passed to the list view here and the 5 and 4 in the lists below are the only
            // way these four lists are configured differently.
            it.updateDataset(specialIssueList, 0)
            it.show()

            it.setOnViewAllClickedListener(object : BaseTitledRecyclerView.ViewAllClickedListener {
                override fun onViewAllClicked(code: String, listTitle: String, listType: String, listPosition: Int) {
                    presenter.openPublicationIssueList.invoke(code.toInt(), getIssueViewFromIntent()?.publicationId ?: 0)
                }
            })

            it.setOnItemClickListener(object : IssueRecyclerAdapter.OnClickItemListener {
                override fun onClickRecyclerItem(
                    view: View,
                    calnovoBaseRecyclerItem: IssuePublicationEntity,
                    listCode: String,
                    position: Int,
                    type: String,
                    title: String
                ) {
                    presenter.openIssueDetail.invoke(calnovoBaseRecyclerItem as IssueView, view, getString(R.string.an_screen_issue_profile), position, type)
                }
            })
        }
    }

    /**
     * Table-of-contents entries use the "toc_article" type, "view all" opens the issue's full
     * contents, and item taps go to this activity's onClickRecyclerItem.
     */
    override fun showTocList(issueTocInformationList: ItemListEntity, issueId: Int, publicationId: Int) {
        findViewById<TitledCalnovoRecyclerView>(R.id.toc_list)?.let {
            it.title = getString(R.string.in_this_issue_title)
            issueTocInformationList.name = getString(R.string.in_this_issue_title)
            issueTocInformationList.type = "toc_article"
            it.updateDataset(issueTocInformationList, 5)
            it.show()

            it.setOnViewAllClickedListener(object : BaseTitledRecyclerView.ViewAllClickedListener {
                override fun onViewAllClicked(code: String, listTitle: String, listType: String, listPosition: Int) {
                    presenter.openTocList.invoke(issueId, publicationId)
                }
            })

            it.setOnItemClickListener(this)
        }
    }

    /**
     * Each item here must be a TocStoryEntity; without an IssueView in the intent the tap does
     * nothing.
     */
    override fun onClickRecyclerItem(
        view: View,
        calnovoBaseRecyclerItem: IssuePublicationEntity,
        listCode: String,
        listPosition: Int,
        type: String,
        title: String
    ) {
        val tocStoryEntity = calnovoBaseRecyclerItem as TocStoryEntity

        getIssueViewFromIntent()?.let {
            presenter.openTocStory.invoke(tocStoryEntity.id, listPosition, type, it.issueId, it.publicationId)
        }
    }

    override fun showRecommendationsListGhostModeView() {
        findViewById<View>(R.id.recommendations_list_ghost_mode)?.show()
    }

    /**
     * Recommendations use their own list type; "view all" passes the list title and the
     * publication id, or 0 when no IssueView is present.
     */
    override fun showRecommendedIssues(recommendations: ItemListEntity) {
        findViewById<TitledCalnovoRecyclerView>(R.id.recommended_issues_recyclerview)?.let {
            it.title = getString(R.string.issue_profile_recommended_issues)
            recommendations.name = getString(R.string.issue_profile_recommended_issues)
            recommendations.type = "recommendation"
            it.updateDataset(recommendations, 4)
            it.show()

            it.setOnViewAllClickedListener(object : BaseTitledRecyclerView.ViewAllClickedListener {
                override fun onViewAllClicked(code: String, listTitle: String, listType: String, listPosition: Int) {
                    presenter.openRecommendationsList.invoke(getString(R.string.issue_profile_recommended_issues), getIssueViewFromIntent()?.publicationId ?: 0)
                }
            })

            it.setOnItemClickListener(object : IssueRecyclerAdapter.OnClickItemListener {
                override fun onClickRecyclerItem(
                    view: View,
                    calnovoBaseRecyclerItem: IssuePublicationEntity,
                    listCode: String,
                    position: Int,
                    type: String,
                    title: String
                ) {
                    presenter.openIssueDetail.invoke(calnovoBaseRecyclerItem as IssueView, view, getString(R.string.an_screen_issue_profile), position, type)
                }
            })
        }
    }

    /**
     * Any passed params are ignored; publication and issue ids are added only when the intent
     * carries an IssueView.
     */
    override fun trackScreen(vararg params: String) {
        val trackingParams = HashMap<String, String>()

        getIssueViewFromIntent()?.let {
            trackingParams[getString(R.string.an_param_publication_id)] = it.publicationId.toString()
            trackingParams[getString(R.string.an_param_issue_id)] = it.issueId.toString()
        }

        AnalyticsTracker.trackScreenView(getString(R.string.an_shop), getString(R.string.an_issue_profile), trackingParams)
    }

    override fun getSourceScreen(): String {
        return getString(com.calnovo.sdk.R.string.zsdk_an_value_sourcescreen_issue_profile)
    }

    override fun getSignInTitle(): String {
        return getString(R.string.sign_in_button)
    }

    /**
     * False unless the caller asked for the reader to open.
     */
    override val openReaderFromIntent: Boolean get() = intent.getBooleanExtra("EXTRA_OPEN_READER", false)

    /** The screen the profile was opened from, as its caller passed it (this screen when none did). */
    override val openIssueSourceScreen: String
        get() = intent.getStringExtra("EXTRA_AN_EVENT_OPEN_ISSUE_SOURCE_SCREEN_VALUE") ?: getSourceScreen()

    /**
     * Dismisses a dialog already registered under the tag, so the next show does not stack a
     * second copy.
     */
    private fun removePrevFragmentInstance(tag: String) {
        val prevFragmentInstance = supportFragmentManager.findFragmentByTag(tag)
        prevFragmentInstance?.let {
            (it as? DialogFragment)?.dismiss()
            val ft = supportFragmentManager.beginTransaction()
            ft.remove(it).addToBackStack(null)
        }
    }

    /**
     * The checks short-circuit, so while a confirm or free-purchase dialog is added the purchase
     * and authentication flags are left unread and stay set.
     */
    override val isRecreatingView: Boolean
        get() = isComingFromDialog() || isComingFromPurchase() || isComingFromAuthentication()

    private fun isComingFromDialog(): Boolean {
        return areFragmentsAdded(ConfirmDialog.TAG, FreePurchaseDialog.TAG)
    }

    /**
     * Stops at the first tag whose fragment is found and added; with no tags it returns false.
     */
    private fun areFragmentsAdded(vararg tags: String): Boolean {
        var isAdded = false
        for (tag in tags) {
            val fragment = supportFragmentManager.findFragmentByTag(tag)
            if (fragment != null && fragment.isAdded) {
                isAdded = true
                break
            }
        }
        return isAdded
    }

    /**
     * Set by onActivityResult; reading isComingFromPurchase returns true once and clears it, so
     * only the first check after a purchase sees it.
     */
    private var comesFromPurchase = false
    private fun isComingFromPurchase(): Boolean {
        return if (comesFromPurchase) {
            comesFromPurchase = false
            true
        } else false
    }

    /**
     * Works the same one-shot way as the purchase flag, set after a successful sign-in.
     */
    private var comesFromAuthentication = false
    private fun isComingFromAuthentication(): Boolean {
        return if (comesFromAuthentication) {
            comesFromAuthentication = false
            true
        } else false
    }

    /**
     * IssueModule receives this activity, so the injected presenter can reach its view.
     */
    override fun initializeInjector() {
        DaggerIssueComponent.builder().applicationComponent(applicationComponent)
            .activityModule(activityModule)
            .issueModule(IssueModule(this))
            .build().inject(this)
    }

    override fun hideTocListGhostModeView() {
        findViewById<View>(R.id.toc_list_ghost_mode)?.hide()
    }

    override fun hideRecommendationsListGhostModeView() {
        findViewById<View>(R.id.recommendations_list_ghost_mode)?.hide()
    }

    override fun hideIssuesListGhostModeView() {
        findViewById<View>(R.id.issues_list_ghost_mode)?.hide()
    }

    /**
     * Stops the shimmer before hiding the placeholder; the cast assumes this view is a
     * ShimmerLayout.
     */
    private fun hideMagazineInfoGhostMode() {
        (findViewById<View>(R.id.magazine_info_ghost_mode) as ShimmerLayout).stopShimmerAnimation()
        findViewById<View?>(R.id.magazine_info_ghost_mode)?.let {
            it.hideGhost()
        }
    }

    /**
     * Safe casts let layouts without a shimmer placeholder skip the animation while the other
     * views are still shown.
     */
    private fun showInfoGhostMode() {
        (findViewById<View>(R.id.magazine_info_ghost_mode) as? ShimmerLayout)?.startShimmerAnimation()
        findViewById<View?>(R.id.magazine_info_ghost_mode)?.let {
            it.show()
        }

        (findViewById<View>(R.id.buttons_container_ghost_mode) as? ShimmerLayout)?.startShimmerAnimation()
        findViewById<View?>(R.id.buttons_container_ghost_mode)?.let {
            it.show()
        }
    }

    /**
     * Results go to the subscription dialog for every request and result code; only RESULT_OK
     * continues below.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        multisubscriptionDialog?.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Returning from authentication
                ActivityNavigator.SIGN_IN_REQUEST, SubscriptionModesPresenter.SUBSCRIPTION_SIGN_IN_REQUEST -> {
                    comesFromAuthentication = true
                    setResult(Activity.RESULT_OK)
                }
                // Returning from a purchase
                ActivityNavigator.PAYMENT_ISSUE_REQUEST, ActivityNavigator.PAYMENT_SUBSCRIPTION_REQUEST -> {
                    comesFromPurchase = true
                    setResult(Activity.RESULT_OK)
                }
                AppNavigatorImpl.ISSUE_DETAIL_REQUEST -> setResult(Activity.RESULT_OK)
            }
            // Every successful result, including request codes not listed above, shows a
            // non-cancelable loading state and refreshes the status.
            showLoading(false)
            presenter.refreshMagazineStatus()
        }
    }

    override fun onStop() {
        // EventBus registration is dropped whenever the screen stops.
        unsubscribeToSDKEvents()
        super.onStop()
    }

    override fun subscribeToSDKEvents() {
        // The guard matters because EventBus throws when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun unsubscribeToSDKEvents() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    /**
     * Every DownloadProgressEvent, delivered on the main thread, dismisses the download error
     * dialog if it is currently added.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownloadProgressEventCompleted(event: DownloadProgressEvent) {
        if (forbiddenErrorDialog != null && forbiddenErrorDialog!!.isAdded) forbiddenErrorDialog?.dismiss()
    }

    /**
     * The presenter is torn down first, then the pending download is cancelled.
     */
    override fun onDialogCancelIssueSuccess() {
        presenter.onDestroy()
        presenter.cancelDownload()
    }

    override fun onDialogClosed() {
        forbiddenErrorDialog = null
    }

    override fun onFreePurchasePositiveButtonClicked() {
        presenter.makeFreePurchase()
    }

    override fun showDownloadError(e: Exception) {
        Log.e(TAG, "Error downloading issue", e)
        Toast.makeText(this, R.string.unexpected_error, Toast.LENGTH_SHORT).show()
    }

    override fun onShareClicked() {
        presenter.onClickShareButton()
    }

    override fun onFollowPublicationClicked() {
        presenter.onClickFollowPublicationButton()
    }

    private fun showGoogleInAppError() {
        // An AlertDialog shown on a finishing activity would leak its window, so none is built
        // then.
        if (isFinishing.not()) {
            val alertDialog = AlertDialog.Builder(this)
                .setTitle(R.string.error_google_iap_title)
                .setMessage(R.string.error_google_iap_description)
                .setPositiveButton(android.R.string.ok, null)
                .create()
            alertDialog.show()
        }
    }

    /**
     * Unlike showError, this snackbar offers a retry that repeats the detail request.
     */
    private fun showUnexpectedError(duration: Int = 0) {
        showSnackbar(
            this, getString(R.string.unexpected_error), duration,
            resources.getInteger(R.integer.snackbar_max_lines)
        )?.apply {
            setAction(getString(R.string.retry)) { getIssueDetail() }
            show()
        }
    }

    // The listener classes; each reads the activity's presenter, strings or views through its outer instance.
    internal inner class CoverClickListener constructor(private val issueView: IssueView) : View.OnClickListener {
        override fun onClick(v: View) {
            presenter.openIssueCover(v, issueView.publicationName ?: "", issueView.coverImage ?: "")
        }
    }

    internal inner class MoreInfoClickListener constructor(private val issueView: IssueView) : View.OnClickListener {
        override fun onClick(view: View) {
            presenter.openIssueMoreInfo(issueView.issueId, issueView.publicationId)
        }
    }

    /**
     * Reports true to the presenter only when the button's title equals the read label; any other
     * title, such as a buy label, reports false.
     */
    internal inner class ReadButtonClickListener constructor(private val title: String, private val issueStatus: IssueProfileStatus.SingleIssue) :
        View.OnClickListener {
        override fun onClick(v: View) {
            if (title == getString(R.string.read_button)) {
                presenter.onClickSingleIssueButton(true)
            } else {
                presenter.onClickSingleIssueButton(false)
            }
        }
    }

    /**
     * Issue and publication ids are passed as strings.
     */
    internal inner class CategoryClickListener constructor(private val issueDetailView: IssueDetailView, private val category: Category) :
        View.OnClickListener {
        override fun onClick(view: View) {
            presenter.openIssueCategory(
                category.id, category.title,
                issueDetailView.issueId.toString(), issueDetailView.publicationId.toString()
            )
        }
    }

    // Logs the state of the billing service connection
    internal class BillingListener constructor() : BillingClientStateListener {
        override fun onBillingSetupFinished(billingResult: BillingResult) {
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                Log.e(TAG, "onBillingSetupFinished billingResult OK")
            } else {
                Log.e(TAG, "onBillingSetupFinished billingResult NOT OK")
            }

        }

        override fun onBillingServiceDisconnected() {
            Log.e(TAG, "onBillingServiceDisconnected")
        }
    }

    /**
     * Shortens the description once its lines are known and adds a tappable "more info" suffix
     * that opens the issue's detail page.
     */
    internal inner class DescriptionLayoutListener constructor(
        private val textView: TextView,
        private val maxLine: Int,
        private val moreInfoText: String
    ) :
        ViewTreeObserver.OnGlobalLayoutListener {

        override fun onGlobalLayout() {
            // Removing itself first makes it run once per registration, even though setting new
            // text below triggers another layout pass.
            textView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            when {
                // A non-positive maxLine keeps only the first line: if it ends at offset 60 and
                // the suffix is 14 characters long, the first 46 characters are kept and the
                // suffix follows.
                maxLine <= 0 -> {
                    val endOfLinePosition = textView.layout.getLineEnd(0)
                    findViewById<TextView>(ResourceIds.issue_description).text =
                            "${textView.text.subSequence(
                                0,
                                endOfLinePosition - moreInfoText.length
                            )}${moreInfoText} "
                    // Only the more_info_text part of the description becomes clickable.
                    TextLinks.makeClickable(findViewById<TextView>(ResourceIds.issue_description), getString(R.string.more_info_text)) {
                        getIssueViewFromIntent()?.let { presenter.openIssueMoreInfo(it.issueId, it.publicationId) }
                    }
                    ViewUtils.show(findViewById<TextView>(ResourceIds.more_button))
                }
                // getLineEnd is zero-based, so maxLine - 1 is the last allowed line: with maxLine
                // 4 and that line ending at 300, a 14-character suffix leaves 286 characters of
                // text.
                textView.lineCount >= maxLine -> {
                    val endOfLinePosition = textView.layout.getLineEnd(maxLine - 1)
                    // If the suffix would not fit, the full text stays and the more button is
                    // hidden.
                    if ((endOfLinePosition - moreInfoText.length) > 0) {
                        findViewById<TextView>(ResourceIds.issue_description).text =
                                "${textView.text.subSequence(
                                    0,
                                    endOfLinePosition - moreInfoText.length
                                )}${moreInfoText} "
                        TextLinks.makeClickable(
                            findViewById<TextView>(ResourceIds.issue_description),
                            getString(R.string.more_info_text)
                        ) {
                            getIssueViewFromIntent()?.let { presenter.openIssueMoreInfo(it.issueId, it.publicationId) }
                        }
                        ViewUtils.show(findViewById<TextView>(ResourceIds.more_button))
                    } else {
                        ViewUtils.hide(findViewById<TextView>(ResourceIds.more_button))
                    }
                }
                else -> {
                    // The text fits within maxLine lines, so neither a suffix nor the more button
                    // is needed.
                    ViewUtils.hide(findViewById<TextView>(ResourceIds.more_button))
                }
            }
        }

    }

    /**
     * On confirm, the optional action runs before the dialog is dismissed; cancel only dismisses
     * it.
     */
    internal class ConfirmDialogListener constructor(private val onAccept: (() -> Unit)?) :
        ConfirmDialog.DialogActionListener {
        override fun onDialogPositiveClick(dialog: DialogFragment) {
            onAccept?.invoke()
            dialog.dismiss()
        }

        override fun onDialogNegativeClick(dialog: DialogFragment) {
            dialog.dismiss()
        }

    }
}
