/*
 * A storefront with its lists. Each list's items are wrappers whose own items stay untyped.
 */
package app.remote.dto.resource

import com.google.gson.annotations.SerializedName

data class Storefront(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String?,
    @SerializedName("lists") val lists: List<ArticleListWrapper<List<ArticleListWrapper<Any>>>>
)
