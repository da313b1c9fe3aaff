/*
 * Wraps optional in-progress time metrics, where InProgress defaults to null when absent from the
 * JSON.
 */
package com.dradalor.unifiedbackend.leap.operationstatus.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class LeapTimeMetricsModel (
    @SerialName("InProgress") val inProgress: LeapInProgressModel?  = null
)
