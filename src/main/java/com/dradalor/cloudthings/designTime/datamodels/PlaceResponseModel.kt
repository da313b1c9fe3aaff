/*
 * Holds one place from a fetchPlaces page; href and id are required, but name may be null.
 */
package com.dradalor.cloudthings.designTime.datamodels

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonProperty

@Keep
data class PlaceResponseModel(
    @JsonProperty("href") val href: String,
    @JsonProperty("name") val name: String?,
    @JsonProperty("id") val id: String
)
