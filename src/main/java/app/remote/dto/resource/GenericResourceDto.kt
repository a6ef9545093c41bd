package app.remote.dto.resource

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Data Transfer Object to map
 * a generic resource
 */
data class GenericResourceDto(
    @SerializedName("resource_type") val resourceType: Int,
    @SerializedName("resource_id") val resourceId: Int,
    @SerializedName("user_id") val userId: Long,
    @SerializedName("id") val id: String,
    @SerializedName("created_at") val createdAtDate: Date
)
