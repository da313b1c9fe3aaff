/*
 * Holds one page of fetchPlaces results. Its continuationToken fulfils ICloudPagingModel. If a key
 * is absent, items default to an empty list and the token to null.
 */
package com.dradalor.cloudthings.designTime.datamodels

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonProperty
import com.dradalor.cloudthings.models.ICloudPagingModel

@Keep
data class PlaceResponseItemModel(
    @JsonProperty("items") val placeResponseModels: List<PlaceResponseModel> = listOf(),
    @JsonProperty("continuationToken") override val continuationToken: String? = null
): ICloudPagingModel
