/*
 * Two singleton kinds that choose which article deep-link path gets built.
 */
package app.sharing.links

internal sealed class SharingType {
    object ExploreArticleType : SharingType()
    object SingleArticleType : SharingType()
}
