/*
 * A content category as Gson reads it: id, name and image.
 */
package app.remote.dto.resource

import com.google.gson.annotations.SerializedName

data class CategoryDto(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String?,
    @SerializedName("image") val image: String?
)
