/*
 * Wraps an optional list of issues for a recycler list and exposes it as items. It parcels the
 * list as a presence flag, a count and then each issue in turn, and the Parcel constructor reads
 * that same layout back.
 */
package app.toc.model

import android.os.Parcel
import android.os.Parcelable
import app.modules.base.core.presentation.issue.model.IssueView
class IssueListEntity(
        var issues: List<IssueView>? = null
) : ItemListEntity(), Parcelable {
    /**
     * Set once at construction: reassigning issues later does not change items, and a null issues
     * list gives an empty items list.
     */
    override var items: List<IssuePublicationEntity> = issues ?: emptyList()

    // presence flag, then size and items
    constructor(source: Parcel) : this(
            if (source.readInt() != 0) ArrayList<IssueView>().apply {
                val size = source.readInt()
                // When size is 0 the loop runs zero times, so an empty list comes back as an empty
                // non-null list, not null.
                for (i in 1..size) {
                    add(IssueView.CREATOR.createFromParcel(source))
                }
            } else null
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            // A 0 flag writes nothing more, and the Parcel constructor then restores issues as
            // null.
            writeInt(if (issues != null) 1 else 0)
            if (issues != null) {
                with(issues!!) {
                    writeInt(size)
                    forEach { it.writeToParcel(dest, 0) }
                }
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IssueListEntity> = object : Parcelable.Creator<IssueListEntity> {
            override fun createFromParcel(source: Parcel): IssueListEntity {
                return IssueListEntity(source)
            }

            override fun newArray(size: Int): Array<IssueListEntity?> {
                return arrayOfNulls(size)
            }
        }
    }
}
