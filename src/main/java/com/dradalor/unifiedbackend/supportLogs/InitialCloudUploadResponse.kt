/*
 * JSON reply decoded by initiateSupportLogUpdate, which maps the UploadURL and TrackerCode keys
 * onto properties.
 */
package com.dradalor.unifiedbackend.supportLogs

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class InitialCloudUploadResponse (
    @SerialName("UploadURL") val uploadURL:String,
    @SerialName("TrackerCode") val trackerCode:String,
)
