/*
 * Holds paging values bound to MaxResultCount and ContinuationToken, both defaulting to null when
 * left unset.
 */
package com.dradalor.leaplib.leapmodel

import com.fasterxml.jackson.annotation.JsonProperty

data class LeapPagingModel(
    @JsonProperty("MaxResultCount")
    val maxResultCount: Int? = null,
    @JsonProperty("ContinuationToken")
    val continuationToken: String? = null
)
