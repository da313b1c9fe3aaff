package com.dradalor.unifiedbackend.supportLogs

import kotlinx.serialization.Serializable

/**
 * Property names serve as JSON keys by default, so keep their capitalization.
 */
@Serializable
data class InitialCloudUploadResponse (
    val UploadURL:String,
    val TrackerCode:String,
)
