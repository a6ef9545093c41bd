/*
 * Shows a dialog of subscription options, hands the user's choice to an injected
 * PurchaseFlowPresenter and, for Google purchases, runs the Play Billing flow and passes its
 * result back to that presenter. onCreate builds the injector before the billing client, and
 * onViewCreated passes the fragment arguments to presenter.getIssueDetail. The presenter then
 * drives the view through the SubscriptionPurchaseView methods here: listing options, setting info
 * and legal text, launching billing, and reporting errors or success. Success and most failures
 * are forwarded to the listener found in onAttach and then close the dialog through dismissDialog,
 * which also clears the host's loading indicator.
 */
package com.calnovo.baseapplication.common.presentation.issue.view.custom

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.audiencemedia.app286.R
import com.calnovo.baseapplication.common.presentation.common.view.dialog.ReadLatestIssueDialog
import com.calnovo.baseapplication.initialization.presentation.view.CalnovoApplication
import com.calnovo.baseapplication.common.presentation.di.dagger.component.ApplicationComponent
import app.kit.base.feature.presentation.common.di.component.SubscriptionModesComponent
import com.calnovo.baseapplication.common.presentation.di.dagger.module.FragmentModule
import app.kit.base.feature.presentation.common.di.module.SubscriptionModesDialogModule
import app.common.extensions.remove
import app.modules.base.core.presentation.common.util.PriceFormatter
import app.modules.base.core.presentation.issue.model.IssueDetailView
import app.purchase.model.SubscriptionOption
import app.purchase.billing.BillingFlowCallback
import app.purchase.presenter.SubscriptionModesPresenter
import app.kit.base.feature.presentation.subscription.view.fragment.SubscriptionHostFragment
import app.modules.base.core.data.remote.subscriptions.access.state.SubscriptionAccessState
import app.purchase.view.PurchaseFlowPresenter
import app.purchase.view.SubscriptionPurchaseView
import app.purchase.view.adapter.OptionSelectListener
import app.purchase.view.adapter.SubscriptionOptionsAdapter
import app.drawable.ui.extensions.hide
import app.drawable.ui.extensions.dismissLoading
import app.drawable.ui.extensions.show
import app.drawable.ui.extensions.displayLoading
import app.drawable.ui.extensions.showSnackbar
import javax.inject.Inject

/**
 * Fragment dialog that shows the options for multiple subscriptions.
 */

class SubscriptionModesDialogFragment :
    OptionSelectListener,
    PurchasesUpdatedListener,
    SubscriptionPurchaseView, DialogFragment() {

    /**
     * Filled by initializeInjector in onCreate; any method that reaches the presenter before that
     * throws, since lateinit has no default.
     */
    @Inject
    lateinit var presenter: PurchaseFlowPresenter
    /**
     * Created only in showSubscriptionList, so onOptionSelected relies on the adapter calling back
     * after the list has been shown.
     */
    private lateinit var subscriptionOptionsAdapter: SubscriptionOptionsAdapter
    /**
     * Built only when presenter.isGooglePurchase() is true in onCreate; launchGoogleBillingFlow
     * uses it without a check, while onDestroyView checks isInitialized first.
     */
    private lateinit var purchaseBillingClient: BillingClient
    /**
     * Set in onAttach and cleared in onDetach; every forwarding call uses ?. so outcomes are
     * silently dropped while it is null.
     */
    private var onSubscriptionOptionListener: SubscriptionModesDialogListener? = null
    /**
     * Stored by launchGoogleBillingFlow and only tested for null in onPurchasesUpdated; it is
     * never read for anything else here.
     */
    private var purchaseMode: BillingFlowCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.Base_ThemeOverlay_AppCompat_Dialog_Alert)
        // Injection must come first because initializePaymentMethods calls
        // presenter.isGooglePurchase(); it also needs the activity, which onAttach has already
        // provided by the time onCreate runs.
        initializeInjector()
        initializePaymentMethods()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_fragment_subscription_options, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The loading indicator started here is cleared by showSubscriptionList after
        // SELECTOR_DELAY or by hideLoading through dismissDialog; it is only shown when the
        // context is an AppCompatActivity.
        context?.let { (it as? AppCompatActivity)?.displayLoading() }
        // With no arguments the presenter is never called and the loading indicator stays up.
        // Missing keys reach the presenter as null, and getInt yields 0 for a missing publication
        // id.
        arguments?.run {
            val issueDetailView = this.getParcelable<IssueDetailView>(ARGS_ISSUE_DETAIL)
            val subscriptionState = this.getSerializable(ARGS_SUBS_STATE) as? SubscriptionAccessState
            val publicationId = this.getInt(ARGS_PUBLICATION_ID)
            val campaignCode = this.getString(ARGS_CAMPIGN_CODE)
            presenter.getIssueDetail(
                issueDetailView,
                subscriptionState,
                publicationId,
                campaignCode
            )
        }
    }

    private fun initializeInjector() {
        SubscriptionModesComponent
            .builder()
            .applicationComponent(applicationComponent)
            .fragmentModule(FragmentModule(this))
            .subscriptionModesDialogModule(SubscriptionModesDialogModule(this))
            .build()
            .inject(this)
    }

    override fun onAttach(context: Context) {
        // If neither the activity nor any SubscriptionHostFragment in its manager implements
        // SubscriptionModesDialogListener, the listener stays null, so onOptionSelected never
        // calls the presenter and outcome callbacks reach no one.
        super.onAttach(context)
        // The listener is the host activity, or else a SubscriptionHostFragment shown by it
        if (activity is SubscriptionModesDialogListener) {
            onSubscriptionOptionListener = activity as SubscriptionModesDialogListener
        } else {
            val fragment = activity?.let { activity ->
                activity.supportFragmentManager.fragments.find { it is SubscriptionHostFragment }
            }
            if (fragment != null) {
                onSubscriptionOptionListener = activity?.supportFragmentManager?.fragments
                    ?.find { it is SubscriptionHostFragment } as? SubscriptionModesDialogListener
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Paired with restoreRotation in onStop, so the rotation change lasts only from activity
        // creation until the dialog stops.
        activity?.let { PriceFormatter.blockRotation(it) }
    }

    override fun onStop() {
        activity?.let { PriceFormatter.restoreRotation(it) }
        super.onStop()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result code other than OK or CANCELED is ignored. An OK result matters only for the
        // sign-in request code, while CANCELED closes the dialogs whatever the request was.
        when (resultCode) {
            Activity.RESULT_OK ->
                when (requestCode) {
                    SubscriptionModesPresenter.SUBSCRIPTION_SIGN_IN_REQUEST -> {
                        presenter.resumeMagazineSubscription()
                    }
                }
            Activity.RESULT_CANCELED -> {
                // Removes by tag the same ReadLatestIssueDialog that openReadLatestIssueDialog
                // adds to the activity's manager, so a cancelled result closes both dialogs.
                activity?.supportFragmentManager?.remove(ReadLatestIssueDialog.TAG)
                dismiss()
            }
        }
    }

    override fun getSignInTitle(): String {
        return getString(R.string.sign_in_button)
    }

    override fun getSourceScreen(): String {
        return getString(R.string.zsdk_an_value_sourcescreen_dialog)
    }

    override fun dismissDialog() {
        // Clearing the activity-level loading indicator first keeps it from outliving the dialog,
        // since the indicator belongs to the host activity and not to this fragment.
        hideLoading()
        dismiss()
    }

    override fun setInfoText(info: Int, disclaimer: Int) {
        val infoTextView: TextView = requireView().findViewById(R.id.subscription_info)
        val cancellationDisclaimer = getString(disclaimer)
        // The info resource is a format string whose placeholder takes the disclaimer text. For
        // example "Renews monthly. %s" with "Cancel anytime." gives "Renews monthly. Cancel
        // anytime.", and the disclaimer text is then passed as the substring to
        // setTextViewWithSubstringBold.
        infoTextView.text = String.format(getString(info), cancellationDisclaimer)
        PriceFormatter.setTextViewWithSubstringBold(infoTextView, getString(disclaimer))
        infoTextView.show()
    }

    /**
     * This handler and the two item errors below share one pattern: showError posts a snackbar
     * through the activity, then dismissDialog closes this fragment.
     */
    override fun showBillingUnavailableError() {
        val message = getString(R.string.google_iap_error_billing_unavailable)
        showError(message)
        dismissDialog()
    }

    override fun showForbiddenDownloadError(forbiddenDownloadsCount: Int, downloadLimit: Int) {
        // This is shown on the manager that holds this dialog, so it outlives the dismissal below.
        ForbiddenDownloadDialog.newInstance(forbiddenDownloadsCount, downloadLimit)
            .show(parentFragmentManager, ForbiddenDownloadDialog.TAG)
        dismissDialog()
    }

    override fun showGoogleInAppError() {
        // The alert is built on the activity rather than this fragment, so it stays visible after
        // dismissDialog below. If the fragment is detached, no alert is shown but the dismiss
        // still runs.
        activity?.let { mActivity ->
            val builder = AlertDialog.Builder(mActivity)
            builder.setTitle(R.string.error_google_iap_title)
            builder.setMessage(R.string.error_google_iap_description)
            builder.setPositiveButton(android.R.string.ok, null)
            builder.create().show()
        }
        dismissDialog()
    }

    override fun showItemAlreadyOwnedError() {
        val message = getString(R.string.google_iap_error_item_already_owned)
        showError(message)
        dismissDialog()
    }

    override fun showItemUnavailableError() {
        val message = getString(R.string.google_iap_error_item_unavailable)
        showError(message)
        dismissDialog()
    }

    override fun showLoading(show: Boolean) {
        // A no-op when the host is not an AppCompatActivity, because the loading extensions are
        // called on that type.
        val activity: AppCompatActivity? = activity as? AppCompatActivity
        if (activity != null) {
            if (show) activity.displayLoading() else activity.dismissLoading()
        }
    }

    override fun showMagazineSubscriptionError() {
        // Unlike the Google billing errors, this one is shown by the listener rather than here, so
        // it is lost if no listener was found in onAttach.
        onSubscriptionOptionListener?.showMagazineSubscriptionError()
        dismissDialog()
    }

    override fun showSubscriptionList(
        subscriptionOptions: List<SubscriptionOption>,
        subscriptionState: SubscriptionAccessState
    ) {
        val subscriptionOptionsView: ScrollView =
            requireView().findViewById(R.id.scrollView)
        subscriptionOptionsView.show()
        // Counts the options that arrive pre-selected. If none is selected, the option at
        // SELECTED_OPTION_BY_DEFAULT is marked instead; for example, options A, B and C with none
        // selected leave A selected.
        val selectedOptions = mutableListOf<SubscriptionOption>()
        subscriptionOptions.forEach {
            if (it.isSelected) {
                selectedOptions.add(it)
            }
        }

        if (selectedOptions.isEmpty()) {
            subscriptionOptions[SELECTED_OPTION_BY_DEFAULT].isSelected = true
        }

        // The adapter receives the two backgrounds for selected and unselected rows, this fragment
        // as the OptionSelectListener, and the Google-purchase flag read from the presenter.
        subscriptionOptionsAdapter = SubscriptionOptionsAdapter(
            subscriptionOptions,
            subscriptionState,
            this,
            R.drawable.rounded_rectangle_selected_bg,
            R.drawable.rounded_rectangle_bg,
            presenter.isGooglePurchase()
        )
        requireView().findViewById<RecyclerView>(R.id.rv_subscription_options).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv_subscription_options).adapter =
            subscriptionOptionsAdapter
        subscriptionOptionsAdapter.notifyDataSetChanged()
        // Clears the loading indicator shown in onViewCreated after SELECTOR_DELAY (200 ms) rather
        // than at once. The fragment's context is used, so nothing happens if the fragment is
        // detached by then.
        Handler().postDelayed({
            (context as? AppCompatActivity)?.dismissLoading()
        }, SELECTOR_DELAY)
    }

    override fun showTermsAndPrivacyOptions(showTerms: Boolean, showPrivacy: Boolean) {
        val autoRenewalDisclaimer: String
        // There are four cases. Both links show the terms link, the separator and the privacy
        // link; a single flag shows only its own link; neither hides the disclaimer and leaves the
        // links as the layout defines them. The separator is only shown when both links are.
        when {
            showTerms && showPrivacy -> {
                autoRenewalDisclaimer = getString(
                    R.string.autorenewal_disclaimer_tc_and_pp,
                    getString(R.string.sign_up_terms_of_service),
                    getString(R.string.sign_up_privacy_policy)
                )
                setLegalityText(autoRenewalDisclaimer)
                requireView().findViewById<TextView>(R.id.terms_link).show()
                requireView().findViewById<TextView>(R.id.terms_separator).show()
                requireView().findViewById<TextView>(R.id.privacy_policy_link).show()
                requireView().findViewById<TextView>(R.id.terms_link).setOnClickListener {
                    onClickTerms()
                }
                requireView().findViewById<TextView>(R.id.privacy_policy_link).setOnClickListener {
                    onClickPolicy()
                }
            }
            showTerms -> {
                autoRenewalDisclaimer = getString(
                    R.string.autorenewal_disclaimer_tc_only,
                    getString(R.string.sign_up_terms_of_service)
                )
                setLegalityText(autoRenewalDisclaimer)
                requireView().findViewById<TextView>(R.id.terms_link).show()
                requireView().findViewById<TextView>(R.id.terms_link).setOnClickListener {
                    onClickTerms()
                }
            }
            showPrivacy -> {
                autoRenewalDisclaimer = getString(
                    R.string.autorenewal_disclaimer_pp_only,
                    getString(R.string.sign_up_privacy_policy)
                )
                setLegalityText(autoRenewalDisclaimer)
                requireView().findViewById<TextView>(R.id.privacy_policy_link).show()
                requireView().findViewById<TextView>(R.id.privacy_policy_link)
                    .setOnClickListener { onClickPolicy() }
            }
            else -> {
                requireView().findViewById<TextView>(R.id.autorenewal_disclaimer).hide()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The check is needed because the client exists only for Google purchases; without it a
        // non-Google dialog would throw here on teardown.
        if (::purchaseBillingClient.isInitialized) {
            purchaseBillingClient.endConnection()
        }
        // The presenter is released with the view, not the fragment, so its callbacks should not
        // arrive after this point.
        presenter.onDestroy()
    }

    override fun onDetach() {
        super.onDetach()
        onSubscriptionOptionListener = null
    }

    override fun onOptionSelected(optionSelected: SubscriptionOption) {
        // The adapter clears the previous selection at once, while the presenter call waits
        // SELECTOR_DELAY.
        subscriptionOptionsAdapter.unselectOldOption(optionSelected)

        Handler().postDelayed({
            // The listener is re-checked when the delayed block runs, because onDetach may have
            // cleared it during the 200 ms wait. In that case the selection never reaches the
            // presenter.
            if (onSubscriptionOptionListener != null) {
                presenter.onClickMagazineMultiSubscriptionDialogOption(
                    optionSelected.id,
                    optionSelected.price.sku
                )
            }
        }, SELECTOR_DELAY)
    }

    override fun onPurchaseCompleted() {
        // Each outcome below is forwarded to the listener before the dialog closes, so the host
        // can react even though this fragment goes away.
        onSubscriptionOptionListener?.onPurchaseCompleted()
        dismissDialog()
    }

    override fun onUnexpectedError() {
        onSubscriptionOptionListener?.onUnexpectedError()
        dismissDialog()
    }

    override fun onNetworkError() {
        onSubscriptionOptionListener?.onNetworkError()
        dismissDialog()
    }

    fun onClickTerms() {
        presenter.onClickTermsConditions()
    }

    fun onClickPolicy() {
        presenter.onClickPrivacyPolicy()
    }

    /**
     * Throws if the host application is not a CalnovoApplication or the fragment is detached.
     */
    private val applicationComponent: ApplicationComponent
        get() = (
            requireNotNull(
                activity?.application as CalnovoApplication
            )
            ).applicationComponent

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        // purchaseMode is only set once launchGoogleBillingFlow has run. Updates that arrive
        // before any flow was launched from this fragment are logged instead of processed, and the
        // presenter gets only the response code and the purchases.
        if (purchaseMode != null) {
            presenter.processBillingFlowResponse(billingResult.responseCode, purchases)
        } else {
            Log.e(TAG, "Purchase mode not available after giap billing flow completed")
        }
    }

    override fun hideSubscriptionInfo() {
        val infoTextView: TextView = requireView().findViewById(R.id.subscription_info)
        infoTextView.hide()
    }

    override fun openReadLatestIssueDialog(issueDetailView: IssueDetailView) {
        // Shown on the activity's manager so it survives this dialog's dismissal; onActivityResult
        // later removes it by the same tag on a cancelled result.
        val readLatestIssueDialog = ReadLatestIssueDialog.newInstance(issueDetailView)
        activity?.supportFragmentManager?.let {
            readLatestIssueDialog.show(it, ReadLatestIssueDialog.TAG)
        }
        dismissDialog()
    }

    override fun hideLoading() {
        (activity as? AppCompatActivity)?.dismissLoading()
    }

    // Only Google In App Purchases
    private class BillingSetupListener : BillingClientStateListener {
        /**
         * Connection state is not tracked, so launchGoogleBillingFlow does not wait for or check
         * that setup finished.
         */
        override fun onBillingServiceDisconnected() {
            // no op
        }

        override fun onBillingSetupFinished(result: BillingResult) {
            // no op
        }
    }

    override fun launchGoogleBillingFlow(skuDetails: SkuDetails, purchaseMode: BillingFlowCallback) {
        // Must be stored before the flow is launched, because onPurchasesUpdated checks it when
        // Play Billing reports back. It stays set even when there is no activity and no flow
        // starts.
        this.purchaseMode = purchaseMode
        activity?.let { mActivity ->
            val params = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build()
            purchaseBillingClient.launchBillingFlow(mActivity, params)
        }
    }

    private fun initializePaymentMethods() {
        if (presenter.isGooglePurchase()) {
            // Built on the application context so the client is not tied to this dialog's
            // lifecycle. The fragment registers itself as the purchases listener, which sends
            // results to onPurchasesUpdated, and onDestroyView ends the connection.
            purchaseBillingClient = BillingClient.newBuilder(activity?.applicationContext!!)
                .setListener(this)
                .enablePendingPurchases()
                .build()
            purchaseBillingClient.startConnection(BillingSetupListener())
        }
    }

    private fun setLegalityText(text: String) {
        // Called by each branch of showTermsAndPrivacyOptions that has legal text; it sets the
        // text, makes it bold and unhides the view.
        requireView().findViewById<TextView>(R.id.autorenewal_disclaimer).text = text
        requireView().findViewById<TextView>(R.id.autorenewal_disclaimer).typeface = Typeface.DEFAULT_BOLD
        requireView().findViewById<TextView>(R.id.autorenewal_disclaimer).show()
    }

    private fun showError(errorMessage: String) {
        // Does nothing when the fragment is detached, because the snackbar is created through the
        // activity; the line limit comes from a resource.
        activity?.showSnackbar(
            errorMessage,
            0,
            resources.getInteger(R.integer.snackbar_max_lines),
            ""
        )?.show()
    }

    companion object {
        /**
         * A getter, so the simple class name is worked out again on each access rather than
         * stored.
         */
        val TAG: String
            get() = SubscriptionModesDialogFragment::class.java.simpleName
        const val ARGS_ISSUE_DETAIL = "ISSUE_DETAIL"
        const val ARGS_SUBS_STATE = "SUBS_STATE"
        const val ARGS_PUBLICATION_ID = "PUBLICATION_ID"
        /**
         * The key string is the same one used to read the campaign code in onViewCreated; the two
         * must stay in step.
         */
        const val ARGS_CAMPIGN_CODE = "ARGS_CAMPIGN_CODE"
        /**
         * Index into the options list used by showSubscriptionList when no option arrives
         * selected.
         */
        const val SELECTED_OPTION_BY_DEFAULT = 0
        /**
         * Milliseconds; shared by the loading dismissal in showSubscriptionList and the delayed
         * presenter call in onOptionSelected.
         */
        const val SELECTOR_DELAY = 200L

        @JvmStatic
        fun newInstance(
            issueDetailView: IssueDetailView? = null,
            publicationId: Int,
            subscriptionAccessState: SubscriptionAccessState? = null,
            campaignCode: String? = null
        ): SubscriptionModesDialogFragment {
            val subscriptionModesDialogFragment = SubscriptionModesDialogFragment()
            val args = Bundle()
            // Nulls are stored as they are, and onViewCreated passes them to the presenter
            // unchanged. publicationId has no default, so every caller must supply it.
            args.putParcelable(ARGS_ISSUE_DETAIL, issueDetailView)
            args.putSerializable(ARGS_SUBS_STATE, subscriptionAccessState)
            args.putInt(ARGS_PUBLICATION_ID, publicationId)
            args.putString(ARGS_CAMPIGN_CODE, campaignCode)
            subscriptionModesDialogFragment.arguments = args

            return subscriptionModesDialogFragment
        }
    }
}
