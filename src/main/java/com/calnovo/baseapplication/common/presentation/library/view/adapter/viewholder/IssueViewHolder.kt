/*
 * Fills one reused library list row from a LibraryIssueItem. bind sets the cover's transition
 * name, loads the cover and writes the publication and issue names, then calls updateStatus.
 * updateStatus picks one show method for the item's DownloadStatus. Each show method sets the
 * visibility of the progress group, the error group and the downloaded indicator, and some also
 * set the progress button mode and a status text. Since rows are reused, any view a branch leaves
 * alone keeps what an earlier bind gave it.
 */
package com.calnovo.baseapplication.common.presentation.library.view.adapter.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.core.view.ViewCompat

import com.audiencemedia.app286.R
import com.calnovo.baseapplication.common.presentation.common.view.image.FadeTransition
import com.calnovo.baseapplication.common.presentation.library.view.DownloadProgressButton
import com.calnovo.sdk.CalnovoPro

import app.library.model.DownloadStatus
import app.library.model.LibraryIssueItem
import app.drawable.ui.extensions.gone
import app.drawable.ui.extensions.loadImage
import shared.app.drawable.ui.extensions.loadImageUrlGrayscale
import app.drawable.ui.extensions.show
import shared.app.drawable.ui.extensions.toImageUrl

internal class IssueViewHolder(view: View) : BaseViewHolder(view) {

    /**
     * Rewrites the row for the given item: the cover first, then both texts, and the status views
     * last.
     */
    fun bind(issue: LibraryIssueItem) {
        var coverImageUrl = ""
        if (issue.coverImage.isNotEmpty()) {
            coverImageUrl = issue.coverImage
        }
        // The cover URL doubles as the shared element transition name, so a destination view given
        // the same name animates from this cover.
        ViewCompat.setTransitionName(itemView.findViewById(R.id.iv_cover), coverImageUrl)
        // Only expired checkouts load the cover in grayscale, with the fade transition; the
        // others clear a recycled row's grayscale filter and load it in colour.
        if (issue.isAnExpiredCheckout) {
            itemView.findViewById<ImageView>(R.id.iv_cover).loadImageUrlGrayscale(
                coverImageUrl.toImageUrl(),
                FadeTransition()
            )
        } else {
            itemView.findViewById<ImageView>(R.id.iv_cover).apply { clearColorFilter() }.loadImage(coverImageUrl.toImageUrl())
        }
        itemView.findViewById<TextView>(R.id.tv_publication_name).text = issue.publicationName
        itemView.findViewById<TextView>(R.id.tv_issue_name).text = issue.name
        updateStatus(issue)
    }

    /**
     * Maps each status to exactly one show method. NotDownloaded goes to the progress view, Idle
     * to the view with every status widget hidden, and Finished to the just-downloaded view, which
     * differs from Downloaded.
     */
    private fun updateStatus(issue: LibraryIssueItem) {
        when (issue.downloadStatus) {
            DownloadStatus.NotDownloaded -> showEntitlementViewInProgress(issue)
            DownloadStatus.Downloaded -> showEntitlementViewDownloaded()
            DownloadStatus.Idle -> showEntitlementViewNotDownloaded()
            DownloadStatus.RequestedByUser -> showEntitlementViewRequestedByUser()
            DownloadStatus.MetadataError -> showEntitlementMetadataError()
            DownloadStatus.Error -> showEntitlementViewError()
            DownloadStatus.Finished -> showEntitlementViewJustDownloaded()
        }
    }

    private fun showEntitlementViewNotDownloaded() {
        itemView.findViewById<Group>(R.id.download_progress_container).gone()
        itemView.findViewById<Group>(R.id.error_container).gone()
        itemView.findViewById<View>(R.id.v_issue_downloaded_indicator).gone()
    }

    /**
     * Chooses among three states. If the SDK preferences disallow downloads, the button is set
     * determinate at 0 with the paused text, whatever the progress. Otherwise a positive progress
     * is drawn as given: progress 45 gives setProgress(45f) and the downloading text. A progress
     * of 0 or below shows an indeterminate button with the queued text.
     */
    private fun showEntitlementViewInProgress(issue: LibraryIssueItem) {
        itemView.findViewById<Group>(R.id.error_container).gone()
        itemView.findViewById<Group>(R.id.download_progress_container).show()
        itemView.findViewById<View>(R.id.v_issue_downloaded_indicator).gone()
        // The preference is read on every call, so a change shows only when the row is bound
        // again.
        if (!CalnovoPro.sdk().getPreferences().isDownloadAllowed) {
            itemView.findViewById<DownloadProgressButton>(R.id.download_issue_progress_btn).setDeterminate()
            itemView.findViewById<DownloadProgressButton>(R.id.download_issue_progress_btn).setProgress(0f)
            itemView.findViewById<TextView>(R.id.progress_description).setText(R.string.zsdk_download_paused)
        } else {
            if (issue.progress > 0) {
                itemView.findViewById<DownloadProgressButton>(R.id.download_issue_progress_btn).setDeterminate()
                itemView.findViewById<DownloadProgressButton>(R.id.download_issue_progress_btn).setProgress(issue.progress.toFloat())
                itemView.findViewById<TextView>(R.id.progress_description).setText(R.string.my_lib_status_downloading)
            } else {
                itemView.findViewById<DownloadProgressButton>(R.id.download_issue_progress_btn).setIndeterminate()
                itemView.findViewById<TextView>(R.id.progress_description).setText(R.string.my_lib_status_queued)
            }
        }
    }

    /**
     * Shows the progress group with an indeterminate button and the requesting text; no progress
     * value is set.
     */
    private fun showEntitlementViewRequestedByUser() {
        itemView.findViewById<Group>(R.id.download_progress_container).show()
        itemView.findViewById<Group>(R.id.error_container).gone()
        itemView.findViewById<View>(R.id.v_issue_downloaded_indicator).gone()
        itemView.findViewById<TextView>(R.id.progress_description).setText(R.string.my_lib_status_requesting)
        itemView.findViewById<DownloadProgressButton>(R.id.download_issue_progress_btn).setIndeterminate()
    }

    /**
     * With downloads disallowed, an error is shown as the same paused state the in-progress view
     * uses. The error group appears only when downloads are allowed.
     */
    private fun showEntitlementViewError() {
        if (!CalnovoPro.sdk().getPreferences().isDownloadAllowed) {
            itemView.findViewById<Group>(R.id.error_container).gone()
            itemView.findViewById<Group>(R.id.download_progress_container).show()
            itemView.findViewById<View>(R.id.v_issue_downloaded_indicator).gone()
            itemView.findViewById<DownloadProgressButton>(R.id.download_issue_progress_btn).setDeterminate()
            itemView.findViewById<DownloadProgressButton>(R.id.download_issue_progress_btn).setProgress(0f)
            itemView.findViewById<TextView>(R.id.progress_description).setText(R.string.zsdk_download_paused)
        } else {
            itemView.findViewById<Group>(R.id.download_progress_container).gone()
            itemView.findViewById<Group>(R.id.error_container).show()
            itemView.findViewById<View>(R.id.v_issue_downloaded_indicator).gone()
            itemView.findViewById<DownloadProgressButton>(R.id.download_issue_progress_btn).setIndeterminate()
            itemView.findViewById<TextView>(R.id.error_description).setText(R.string.my_lib_status_error)
        }
    }

    /**
     * Same as the allowed branch of showEntitlementViewError, but it ignores the download
     * preference, so a metadata error always shows the error group.
     */
    private fun showEntitlementMetadataError() {
        itemView.findViewById<Group>(R.id.download_progress_container).gone()
        itemView.findViewById<Group>(R.id.error_container).show()
        itemView.findViewById<View>(R.id.v_issue_downloaded_indicator).gone()
        itemView.findViewById<DownloadProgressButton>(R.id.download_issue_progress_btn).setIndeterminate()
        itemView.findViewById<TextView>(R.id.error_description).setText(R.string.my_lib_status_error)
    }

    /**
     * Only the indicator shows; the button and the progress text are not touched.
     */
    private fun showEntitlementViewDownloaded() {
        itemView.findViewById<Group>(R.id.download_progress_container).gone()
        itemView.findViewById<Group>(R.id.error_container).gone()
        itemView.findViewById<View>(R.id.v_issue_downloaded_indicator).show()
    }

    /**
     * Unlike Downloaded, keeps the progress group visible, with a finished button and the
     * downloaded text, alongside the indicator.
     */
    private fun showEntitlementViewJustDownloaded() {
        itemView.findViewById<Group>(R.id.error_container).gone()
        itemView.findViewById<Group>(R.id.download_progress_container).show()
        itemView.findViewById<DownloadProgressButton>(R.id.download_issue_progress_btn).setFinish()
        itemView.findViewById<View>(R.id.v_issue_downloaded_indicator).show()
        itemView.findViewById<TextView>(R.id.progress_description).setText(R.string.my_lib_downloaded)
    }
}
