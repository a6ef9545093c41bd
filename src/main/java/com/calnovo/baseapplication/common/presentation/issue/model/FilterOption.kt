/*
 * Carries a filter choice through a Parcel as the type's ordinal, the optional id and the display
 * name, in that order.
 */
package com.calnovo.baseapplication.common.presentation.issue.model

import android.os.Parcel
import android.os.Parcelable

/**
 * One value a filter can take (a null [FilterValue.id] stands for "all").
 */
data class FilterOption(val type: FilterType, val value: FilterValue) : Parcelable {

    data class FilterValue(val id: String?, val displayName: String)

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(type.ordinal)
        dest.writeString(value.id)
        dest.writeString(value.displayName)
    }

    companion object CREATOR : Parcelable.Creator<FilterOption> {
        /**
         * The fields are read back in the order they were written. The display name must be
         * non-null, or the !! throws.
         */
        override fun createFromParcel(source: Parcel) =
            FilterOption(FilterType.values()[source.readInt()], FilterValue(source.readString(), source.readString()!!))
        override fun newArray(size: Int): Array<FilterOption?> = arrayOfNulls(size)
    }
}
