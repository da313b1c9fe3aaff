/*
 * Holds one page of "systems", and that list may be null; "continuation_token" is null by default
 * and implements ICloudPagingModel's continuationToken member.
 */
package com.dradalor.cloudthings.cygnusIot.datamodels

import com.fasterxml.jackson.annotation.JsonProperty
import com.dradalor.cloudthings.models.ICloudPagingModel

data class PlaceSystemOuterResponseModel(
    @JsonProperty("systems") val systems: List<PlaceSystemResponseModel>?,
    @JsonProperty("continuation_token") override val continuationToken: String? = null
) : ICloudPagingModel
