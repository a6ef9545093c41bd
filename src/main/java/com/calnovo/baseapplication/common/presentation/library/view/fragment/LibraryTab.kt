/*
 * Parcels a single optional LibraryTabId by its enum name, writing null for an absent id so that
 * reading back restores a null id.
 */
package com.calnovo.baseapplication.common.presentation.library.view.fragment

import android.os.Parcel
import android.os.Parcelable

/**
 * A tab the library screen shows; a tab without an id is left out.
 */
data class LibraryTab(val id: LibraryTabId?) : Parcelable {

    /**
     * valueOf throws IllegalArgumentException for a name that no LibraryTabId constant has.
     */
    constructor(source: Parcel) : this(source.readString()?.let { LibraryTabId.valueOf(it) })

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id?.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LibraryTab> = object : Parcelable.Creator<LibraryTab> {
            override fun createFromParcel(source: Parcel): LibraryTab = LibraryTab(source)
            override fun newArray(size: Int): Array<LibraryTab?> = arrayOfNulls(size)
        }
    }
}
