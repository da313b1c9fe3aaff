/*
 * Maps a JSON object with non-null "id" and "href" string fields.
 */
package com.dradalor.cloudthings.cygnusIot.datamodels

import com.fasterxml.jackson.annotation.JsonProperty

data class DestinationResponse(
    @JsonProperty("id") val id: String,
    @JsonProperty("href") val href: String
)
