/*
 * Describes one table-of-contents story with text, two image strings, an optional reading time,
 * and issue and publication ids. writeToParcel and the Parcel constructor must use the same field
 * order, and CREATOR delegates to that constructor.
 */
package app.toc.model

import android.os.Parcel
import android.os.Parcelable

data class TocStoryEntity(
        val id: Int,
        val title: String,
        val section: String,
        val excerpt: String,
        val imageLandscape: String,
        val imagePortrait: String,
        val readingTime: Int?,
        override var issueId: Int = 0,
        override var publicationId: Int = 0
) : IssuePublicationEntity(issueId, publicationId), Parcelable {

    // readingTime is preceded by a presence flag
    constructor(source: Parcel) : this(source.readInt(), source.readString()!!, source.readString()!!, source.readString()!!, source.readString()!!, source.readString()!!, if (source.readInt() != 0) source.readInt() else null, source.readInt(), source.readInt())

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the constructor's read order: id, five strings, the readingTime
     * flag with its optional value, then issueId and publicationId.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(title)
        dest.writeString(section)
        dest.writeString(excerpt)
        dest.writeString(imageLandscape)
        dest.writeString(imagePortrait)
        // For example, readingTime 5 writes 1 and then 5, while null writes only 0; the
        // constructor reads the value only after a non-zero flag.
        dest.writeInt(if (readingTime != null) 1 else 0)
        if (readingTime != null) {
            dest.writeInt(readingTime)
        }
        // Written last because the constructor reads them last and passes them on to the
        // IssuePublicationEntity base.
        dest.writeInt(issueId)
        dest.writeInt(publicationId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TocStoryEntity> = object : Parcelable.Creator<TocStoryEntity> {
            override fun createFromParcel(source: Parcel): TocStoryEntity {
                return TocStoryEntity(source)
            }

            override fun newArray(size: Int): Array<TocStoryEntity?> {
                return arrayOfNulls(size)
            }
        }
    }
}
