package app.library.model

import android.os.Parcel
import android.os.Parcelable

/**
 * How the library lists its items; value is the number kept in preferences and saved state.
 */
sealed class SortType(val value: Int) : Parcelable {
    /**
     * Each object's number is saved in preferences and parcels, so it must never change. A new
     * type needs an unused number and an entry in values.
     */
    object PublishDateSortType : SortType(0)
    object DateAddedSortType : SortType(1)
    object AlphabeticalSortType : SortType(2)

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(value)
    }

    companion object {
        /**
         * Built lazily because the entries are subclasses of this class. Reading them while the
         * companion initialises could give null.
         */
        val values: List<SortType> by lazy { listOf(PublishDateSortType, DateAddedSortType, AlphabeticalSortType) }

        /**
         * An unknown value gives null.
         */
        fun fromValue(value: Int): SortType? = values.firstOrNull { it.value == value }

        @JvmField
        val CREATOR: Parcelable.Creator<SortType> = object : Parcelable.Creator<SortType> {
            // An unknown number reads back as the publish date sort, because the creator has to
            // return a type.
            override fun createFromParcel(source: Parcel): SortType = fromValue(source.readInt()) ?: PublishDateSortType
            override fun newArray(size: Int): Array<SortType?> = arrayOfNulls(size)
        }
    }
}
