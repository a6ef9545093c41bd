/*
 * Lists the filter kinds. Each is parceled as its ordinal, so the order of the constants is the
 * wire format.
 */
package com.calnovo.baseapplication.common.presentation.issue.model

import android.os.Parcel
import android.os.Parcelable

/**
 * What an issue list can be narrowed by.
 */
enum class FilterType : Parcelable {
    Category, Language;

    override fun describeContents() = 0

    /**
     * createFromParcel indexes values() with this ordinal, so reordering the constants changes
     * what a stored value means.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(ordinal)

    companion object CREATOR : Parcelable.Creator<FilterType> {
        override fun createFromParcel(source: Parcel) = values()[source.readInt()]
        override fun newArray(size: Int): Array<FilterType?> = arrayOfNulls(size)
    }
}
