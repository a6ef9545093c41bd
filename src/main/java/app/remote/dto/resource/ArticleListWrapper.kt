/*
 * Generic Gson shape shared by storefront lists and their items. T is the type of items, chosen by
 * whoever declares the field. For example, Storefront uses
 * ArticleListWrapper<List<ArticleListWrapper<Any>>>, so each list holds wrappers whose own items
 * stay untyped. Gson can only fill T when the declared type carries it, as Storefront's field
 * does.
 */
package app.remote.dto.resource

import com.google.gson.annotations.SerializedName

/**
 * A list of the storefront, or one item of it: both share the compact shape, and [items] holds
 * the list's entries (paged) for a list.
 */
data class ArticleListWrapper<T>(
    @SerializedName("id") val id: Int,
    @SerializedName("code") val code: String?,
    @SerializedName("type") val type: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("subtitle") val subtitle: String?,
    @SerializedName("image") val image: String?,
    @SerializedName("action_object_id") val actionObjectId: String?,
    @SerializedName("root_id") val rootId: Int,
    @SerializedName("root_title") val rootTitle: String?,
    @SerializedName("parent_id") val parentId: Int,
    @SerializedName("parent_title") val parentTitle: String?,
    @SerializedName("meta") val meta: Meta?,
    @SerializedName("events") val events: List<Event>,
    @SerializedName("items") val items: T
) {
    /**
     * One image per device form: mobile, tablet in landscape and tablet in portrait.
     */
    data class Meta(
        @SerializedName("image_mobile") val imageMobile: String?,
        @SerializedName("image_tablet_landscape") val imageTabletLandscape: String?,
        @SerializedName("image_tablet_portrait") val imageTabletPortrait: String?
    )

    /**
     * A target for the entry, given as resource, key and request parameters. The parameters stay a
     * raw string.
     */
    data class Event(
        @SerializedName("target_resource") val targetResource: String?,
        @SerializedName("target_key") val targetKey: String?,
        @SerializedName("target_request_parameters") val targetRequestParameters: String?
    )
}
