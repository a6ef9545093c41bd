/*
 * Wraps an optional list of recommended issues for a recycler list and exposes it as items. It
 * parcels the list as a presence flag, a count and each recommendation in turn, and the Parcel
 * constructor reads that same layout back.
 */
package app.toc.model

import android.os.Parcel
import android.os.Parcelable
import app.modules.base.core.presentation.issue.model.IssueView
class RecommendationListEntity(
        var recommendations: List<IssueView>? = null
) : ItemListEntity(), Parcelable {
    /**
     * Set once at construction: reassigning recommendations later leaves items unchanged, and null
     * gives an empty items list.
     */
    override var items: List<IssuePublicationEntity> = recommendations ?: emptyList()

    // presence flag, then size and items
    constructor(source: Parcel) : this(
            if (source.readInt() != 0) ArrayList<IssueView>().apply {
                val size = source.readInt()
                // A count of 0 skips the loop, so an empty list round-trips as empty rather than
                // null.
                for (i in 1..size) {
                    add(IssueView.CREATOR.createFromParcel(source))
                }
            } else null
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // With a 0 flag nothing else is written, so the reader must not expect a count.
        dest.writeInt(if (recommendations != null) 1 else 0)
        if (recommendations != null) {
            with(recommendations!!) {
                dest.writeInt(size)
                forEach { it.writeToParcel(dest, 0) }
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RecommendationListEntity> = object : Parcelable.Creator<RecommendationListEntity> {
            override fun createFromParcel(source: Parcel): RecommendationListEntity {
                return RecommendationListEntity(source)
            }

            override fun newArray(size: Int): Array<RecommendationListEntity?> {
                return arrayOfNulls(size)
            }
        }
    }
}
