package app.modules.base.core.presentation.issue.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A category an issue belongs to.
 */
@Parcelize
data class Category(val id: Int, val title: String) : Parcelable
