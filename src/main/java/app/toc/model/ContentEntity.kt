package app.toc.model

/**
 * One banner of a storefront banner row, with its images for phone and tablet.
 */
abstract class ContentEntity(
        var id: Int = 0,
        var type: String? = null,
        var imageMobile: String? = null,
        var imageTabletLandscape: String? = null,
        var imageTabletPortrait: String? = null
) {
    /**
     * Always 0, the Parcelable value for contents that hold no file descriptors.
     */
    fun describeContents(): Int = 0
}
