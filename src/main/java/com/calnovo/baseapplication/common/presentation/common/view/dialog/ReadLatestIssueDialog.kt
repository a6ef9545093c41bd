/*
 * Shows a dialog about an issue that is passed in as a parcelable argument. It offers to go back
 * home or to read the issue, and it is the view that the injected NavigationPresenter reports back
 * to. onCreate builds the injector before the view exists, and onViewCreated fills the texts and
 * the cover from the argument. Button taps go to the presenter, which answers through the loading,
 * forbidden-download and error methods. Errors are passed on to the hosting activity when it
 * implements ReadLatestIssueDialogListener, and the dialog then closes.
 */
package com.calnovo.baseapplication.common.presentation.common.view.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment

import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.facebook.R
import com.calnovo.baseapplication.common.presentation.common.view.NavigationPresenter
import com.calnovo.baseapplication.common.presentation.common.view.ReadLatestIssueView
import com.calnovo.baseapplication.common.presentation.home.view.activity.HomeView
import com.calnovo.baseapplication.common.presentation.issue.view.custom.ForbiddenDownloadDialog
import com.calnovo.baseapplication.common.presentation.library.view.custom.CalnovoConversionButton
import com.calnovo.baseapplication.initialization.presentation.view.CalnovoApplication

import app.base.ResourceIds
import com.calnovo.baseapplication.common.presentation.di.dagger.component.ApplicationComponent
import app.core.base.platform.common.di.dagger.component.ReadLatestIssueComponent
import com.calnovo.baseapplication.common.presentation.di.dagger.module.FragmentModule
import app.core.base.platform.common.di.dagger.module.ReadLatestIssueDialogModule
import app.modules.base.core.presentation.issue.model.IssueDetailView
import app.modules.common.ui.extensions.ImageLoader
import app.drawable.ui.extensions.dismissLoading
import app.drawable.ui.extensions.displayLoading

import javax.inject.Inject

class ReadLatestIssueDialog : DialogFragment(), ReadLatestIssueView {
    /**
     * The presenter that navigates when a button is clicked.
     */
    @Inject lateinit var presenter: NavigationPresenter

    /**
     * Set in onAttach only when the activity implements the listener. Otherwise it stays null, and
     * the error methods just dismiss the dialog.
     */
    private var onReadLatestIssueListener: ReadLatestIssueDialogListener? = null

    private var issueDetailView: IssueDetailView? = null

    /**
     * Casts the activity's application to CalnovoApplication and throws if it is anything else.
     */
    private val applicationComponent: ApplicationComponent
        get() = (activity?.application as CalnovoApplication).applicationComponent

    /**
     * Builds a component from the application component and from modules bound to this fragment,
     * then injects presenter. This must run before any click handler touches presenter, because a
     * lateinit field throws if it is read first.
     */
    private fun initializeInjector() {
        ReadLatestIssueComponent.builder()
            .applicationComponent(applicationComponent)
            .fragmentModule(FragmentModule(this))
            .readLatestIssueDialogModule(ReadLatestIssueDialogModule(this))
            .build()
            .inject(this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (activity as? ReadLatestIssueDialogListener)?.run { onReadLatestIssueListener = this }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here in onCreate, before the framework creates the dialog.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Base_ThemeOverlay_AppCompat_Dialog_Alert)
        initializeInjector()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(com.audiencemedia.app286.R.layout.dialog_fragment_read_latest_subscription, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the argument is missing, issueDetailView stays null. The three texts are then set to
        // null, no cover is loaded, and the read button does nothing.
        arguments?.run { issueDetailView = getParcelable(ARGS_ISSUE_DETAIL) }

        requireView().findViewById<TextView>(ResourceIds.subcription_title_text).apply {
            text = issueDetailView?.publicationName
        }
        requireView().findViewById<TextView>(ResourceIds.subscription_info_text).apply {
            text = String.format(
                getString(com.audiencemedia.app286.R.string.multi_subscription_read_latest_issue),
                issueDetailView?.publicationName
            )
        }
        requireView().findViewById<TextView>(ResourceIds.issue_name).apply {
            text = issueDetailView?.issueName
        }

        // With no cover URL the ImageView is left as the layout defines it.
        issueDetailView?.coverImage?.run {
            requireView().findViewById<ImageView>(ResourceIds.subscription_cover).apply {
                // The corner radius comes from a dimension resource and is converted to whole
                // pixels.
                ImageLoader.loadImage(this, this@run, null, RoundedCorners(resources.getDimensionPixelOffset(com.audiencemedia.app286.R.dimen.rounded_image_corner)))
            }
        }

        requireView().findViewById<CalnovoConversionButton>(ResourceIds.btn_back_home).setOnClickListener { onClickBackHome() }
        requireView().findViewById<CalnovoConversionButton>(ResourceIds.btn_read_issue).setOnClickListener { onClickReadIssue() }
    }

    private fun onClickBackHome() {
        // If the host is already a HomeView, no navigation is requested and the dialog only
        // closes.
        if(activity !is HomeView) {
            presenter.navigateToBackHome()
        }
        dismiss()
    }

    private fun onClickReadIssue() {
        // This does not dismiss. The dialog stays open until hide, showForbiddenDownloadError or
        // an error method calls dismiss.
        issueDetailView?.run {
            presenter.navigateToReadLatestIssue(this)
        }
    }

    /**
     * The forbidden dialog goes in the manager that holds this dialog, so it stays on the screen
     * when this dialog is dismissed right after.
     */
    override fun showForbiddenDownloadError(downloads: Int, limit: Int) {
        ForbiddenDownloadDialog.newInstance(downloads, limit)
            .show(parentFragmentManager, ForbiddenDownloadDialog.TAG)
        dismiss()
    }

    override fun hide() {
        dismiss()
    }

    /**
     * The show flag is not read, so any call displays the loading indicator. This happens only
     * when the host is an AppCompatActivity.
     */
    override fun showLoading(show: Boolean) {
        (activity as? AppCompatActivity)?.apply {
            displayLoading()
        }
    }

    override fun hideLoading() {
        (activity as? AppCompatActivity)?.apply {
            dismissLoading()
        }
    }

    override fun onNetworkError() {
        // The host is told before dismiss, while this fragment is still attached.
        onReadLatestIssueListener?.onNetworkError()
        dismiss()
    }

    override fun onUnexpectedError() {
        onReadLatestIssueListener?.onUnexpectedError()
        dismiss()
    }

    companion object {

        /**
         * Pair with TAG when showing, so the dialog can be found in the fragment manager by that
         * name.
         */
        fun newInstance(issueDetailView: IssueDetailView) = ReadLatestIssueDialog().apply {
            arguments = Bundle().apply {
                putParcelable(ARGS_ISSUE_DETAIL, issueDetailView)
            }
        }

        val TAG: String = ReadLatestIssueDialog::class.java.simpleName
        const val ARGS_ISSUE_DETAIL = "ISSUE_DETAIL"
    }
}
