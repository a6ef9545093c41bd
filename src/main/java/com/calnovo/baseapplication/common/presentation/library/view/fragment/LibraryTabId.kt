/*
 * Lists the four library tabs and makes them Parcelable by writing and reading the constant's
 * name.
 */
package com.calnovo.baseapplication.common.presentation.library.view.fragment

import android.os.Parcel
import android.os.Parcelable

/**
 * The library's tabs; parcelled by name.
 */
enum class LibraryTabId : Parcelable {
    ISSUES, DOWNLOADED, ARCHIVED, BOOKMARKS;

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LibraryTabId> = object : Parcelable.Creator<LibraryTabId> {
            // Expects a name: a null string fails at !!, and an unknown one fails in valueOf.
            override fun createFromParcel(source: Parcel): LibraryTabId = valueOf(source.readString()!!)
            override fun newArray(size: Int): Array<LibraryTabId?> = arrayOfNulls(size)
        }
    }
}
