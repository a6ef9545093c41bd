/*
 * Holds an external URL and a target resource string and flattens both into a Parcel; CREATOR
 * rebuilds an instance from them.
 */
package app.toc.model

import android.os.Parcel
import android.os.Parcelable

class ExternalLinkEntity(
        var openExternalUrl: String? = null,
        var targetResource: String? = null
) : ContentEntity(), Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(openExternalUrl)
        dest.writeString(targetResource)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ExternalLinkEntity> = object : Parcelable.Creator<ExternalLinkEntity> {
            override fun createFromParcel(parcel: Parcel): ExternalLinkEntity {
                // Arguments are evaluated left to right, so the first string read becomes
                // openExternalUrl, matching the write order in writeToParcel.
                return ExternalLinkEntity(parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<ExternalLinkEntity?> {
                return arrayOfNulls(size)
            }
        }
    }
}
