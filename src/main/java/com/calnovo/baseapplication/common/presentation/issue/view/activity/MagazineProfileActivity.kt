package com.calnovo.baseapplication.common.presentation.issue.view.activity

import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.base.ResourceIds
import app.modules.base.core.presentation.issue.model.Category
import app.modules.base.core.presentation.issue.model.IssueDetailView
import app.modules.base.core.presentation.issue.model.IssueView
import app.core.ui.common.extensions.TextLinks
import app.drawable.presentation.util.ViewUtils
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.audiencemedia.app286.R
import com.calnovo.baseapplication.common.presentation.issue.view.custom.ConfirmDialog
import com.calnovo.baseapplication.common.presentation.issue.view.custom.IssueStatusDialog

/**
 * Only the listener classes are shown here; each reads the surrounding activity's presenter,
 * strings or views through its outer instance.
 */
class MagazineProfileActivity {
    internal inner class CoverClickListener constructor(private val issueView: IssueView) : View.OnClickListener {
        override fun onClick(v: View) {
            // Missing publication name or cover image is passed as an empty string, never null.
            presenter.openIssueCover(v, issueView.publicationName ?: "", issueView.coverImage ?: "")
        }
    }

    internal inner class MoreInfoClickListener constructor(private val issueView: IssueView) : View.OnClickListener {
        override fun onClick(view: View) {
            presenter.openIssueMoreInfo(issueView.issueId, issueView.publicationId)
        }
    }

    internal inner class ReadButtonClickListener constructor(private val title: String, private val issueStatus: IssueStatusDialog.IssueStatus) :
        View.OnClickListener {
        override fun onClick(v: View) {
            // The action is chosen by comparing the button title with the read_button string, so a
            // title from any other string resource takes the false branch; issueStatus plays no
            // part in the choice.
            if (title == getString(R.string.read_button)) {
                presenter.onClickSingleIssueButton(true)
            } else {
                presenter.onClickSingleIssueButton(false)
            }
        }
    }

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
     * Shortens the description to maxLine lines and appends moreInfoText as a clickable link, or
     * hides the more button when the text already fits.
     */
    internal inner class DescriptionLayoutListener constructor(
        private val textView: TextView,
        private val maxLine: Int,
        private val moreInfoText: String
    ) :
        ViewTreeObserver.OnGlobalLayoutListener {

        override fun onGlobalLayout() {
            // Removed first so the listener runs once; setting the text below triggers another
            // layout pass, which would otherwise call this again.
            textView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            when {
                // A non-positive maxLine falls back to the first line, with no length check, so a
                // first line shorter than moreInfoText gives a negative end index to subSequence.
                maxLine <= 0 -> {
                    val endOfLinePosition = textView.layout.getLineEnd(0)
                    findViewById<TextView>(ResourceIds.issue_description).text =
                            "${textView.text.subSequence(
                                0,
                                endOfLinePosition - moreInfoText.length
                            )}${moreInfoText} "
                    TextLinks.makeClickable(findViewById<TextView>(ResourceIds.issue_description), getString(R.string.more_info_text)) {
                        getIssueViewFromIntent()?.let { presenter.openIssueMoreInfo(it.issueId, it.publicationId) }
                    }
                    ViewUtils.show(findViewById<TextView>(ResourceIds.more_button))
                }
                textView.lineCount >= maxLine -> {
                    // getLineEnd is zero-based, so maxLine 3 reads the end of the third line,
                    // index 2.
                    val endOfLinePosition = textView.layout.getLineEnd(maxLine - 1)
                    // Room is made for moreInfoText by dropping that many characters; for example,
                    // line end 120 and a 10-character suffix keep characters 0 to 109.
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
                    // Fewer lines than maxLine means the text fits and no link is needed.
                    ViewUtils.hide(findViewById<TextView>(ResourceIds.more_button))
                }
            }
        }

    }

    internal class ConfirmDialogListener constructor(private val onAccept: (() -> Unit)?) :
        ConfirmDialog.DialogActionListener {
        /**
         * The callback runs before dismissal, and a null onAccept just closes the dialog.
         */
        override fun onDialogPositiveClick(dialog: DialogFragment) {
            onAccept?.invoke()
            dialog.dismiss()
        }

        override fun onDialogNegativeClick(dialog: DialogFragment) {
            dialog.dismiss()
        }

    }

}
