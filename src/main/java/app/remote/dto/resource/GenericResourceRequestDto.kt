package app.remote.dto.resource

import com.google.gson.annotations.SerializedName

/**
 * Data Transfer Object to create
 * a generic resource request
 */
data class GenericResourceRequestDto(
    @SerializedName("resource_type") val resourceType: Int,
    @SerializedName("resource_id") val resourceId: Int
)
