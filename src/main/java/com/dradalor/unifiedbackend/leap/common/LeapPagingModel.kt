/*
 * Holds an optional maximum result count and continuation token for paging.
 */
package com.dradalor.unifiedbackend.leap.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LeapPagingModel(
    @SerialName("MaxResultCount")
    val maxResultCount: Int? = null,
    @SerialName("ContinuationToken")
    val continuationToken: String? = null,
)
