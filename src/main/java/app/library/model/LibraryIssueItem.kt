/*
 * A parcelable library issue. writeToParcel and the Parcel constructor must handle the same fields
 * in the same order, and CREATOR routes unparcelling through that constructor. Dates travel as
 * epoch milliseconds with -1 for null, booleans as 0 or 1 ints, and downloadStatus by its enum
 * name.
 */
package app.library.model

import android.os.Parcel
import android.os.Parcelable
import app.base.core.common.model.library.LibraryItem
import java.util.Date

/**
 * An issue of the user's library as the screens show it. downloadStatus and size come from the
 * reader SDK and change after the item is built.
 */
data class LibraryIssueItem(
    override val publicationId: Int,
    override val issueId: Int,
    val publicationName: String,
    val name: String,
    val coverImage: String,
    val publishDate: Date?,
    val addedAt: Date?,
    val isArchived: Boolean,
    val isCheckout: Boolean,
    val isAnExpiredCheckout: Boolean,
    var progress: Int = 0,
    var downloadStatus: DownloadStatus = DownloadStatus.Idle,
    var size: Long = 0
) : LibraryItem, Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them. Any negative time, such as -1,
     * comes back as a null date, and any nonzero int counts as true.
     */
    constructor(source: Parcel) : this(
        source.readInt(), source.readInt(), source.readString()!!, source.readString()!!, source.readString()!!,
        source.readLong().takeIf { it >= 0 }?.let(::Date), source.readLong().takeIf { it >= 0 }?.let(::Date),
        source.readInt() != 0, source.readInt() != 0, source.readInt() != 0,
        source.readInt(), DownloadStatus.valueOf(source.readString()!!), source.readLong()
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(publicationId)
        dest.writeInt(issueId)
        dest.writeString(publicationName)
        dest.writeString(name)
        dest.writeString(coverImage)
        // a missing date is written as -1
        dest.writeLong(publishDate?.time ?: -1)
        dest.writeLong(addedAt?.time ?: -1)
        dest.writeInt(if (isArchived) 1 else 0)
        dest.writeInt(if (isCheckout) 1 else 0)
        dest.writeInt(if (isAnExpiredCheckout) 1 else 0)
        dest.writeInt(progress)
        // Written by name so that DownloadStatus.valueOf in the constructor can map it back;
        // valueOf throws on a name it does not know.
        dest.writeString(downloadStatus.name)
        dest.writeLong(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LibraryIssueItem> = object : Parcelable.Creator<LibraryIssueItem> {
            override fun createFromParcel(source: Parcel): LibraryIssueItem = LibraryIssueItem(source)
            override fun newArray(size: Int): Array<LibraryIssueItem?> = arrayOfNulls(size)
        }
    }
}
