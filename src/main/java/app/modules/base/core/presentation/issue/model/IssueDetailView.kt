package app.modules.base.core.presentation.issue.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * The details of one issue as its profile and "more info" screens show them.
 */
@Parcelize
data class IssueDetailView(
    val issueId: Int,
    val publicationId: Int,
    val issueName: String?,
    val publicationName: String?,
    val coverImage: String?,
    val issueDescription: String?,
    val categories: List<Category> = emptyList(),
    val country: String? = null,
    val language: String? = null,
    val frequency: String? = null,
    val publisher: String? = null
) : Parcelable
