/*
 * An open Parcelable issue model that writes and reads its fields by hand. The Parcel constructor
 * reads two ints, three strings, then the selection flag, the same order writeToParcel writes
 * them. CREATOR rebuilds every instance through that constructor, so a parcel always yields a
 * plain IssueView.
 */
package app.modules.base.core.presentation.issue.model

import android.os.Parcel
import android.os.Parcelable
import app.toc.model.IssuePublicationEntity

/**
 * An issue as the lists and the issue profile show it: its cover, issue and publication names.
 */
open class IssueView(
    override var issueId: Int = 0,
    override var publicationId: Int = 0,
    var issueName: String? = null,
    var coverImage: String? = null,
    var publicationName: String? = null,
    var isSelected: Boolean = false
) : IssuePublicationEntity(issueId, publicationId), Parcelable {

    /**
     * Reads must mirror writeToParcel exactly; a field added to only one side shifts every value
     * after it.
     */
    constructor(source: Parcel) : this(
        source.readInt(), source.readInt(), source.readString(), source.readString(), source.readString(), source.readInt() != 0
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(issueId)
        dest.writeInt(publicationId)
        dest.writeString(issueName)
        dest.writeString(coverImage)
        dest.writeString(publicationName)
        // Booleans travel as 1 or 0, and the reader treats any nonzero int as true.
        dest.writeInt(if (isSelected) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IssueView> = object : Parcelable.Creator<IssueView> {
            override fun createFromParcel(source: Parcel): IssueView = IssueView(source)

            override fun newArray(size: Int): Array<IssueView?> = arrayOfNulls(size)
        }
    }
}
