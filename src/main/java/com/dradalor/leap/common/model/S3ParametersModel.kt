/*
 * A serializable reference to a bucket and key, with an optional VersionId that decodes as null
 * when the input omits it.
 */
package com.dradalor.leap.common.model

import kotlinx.serialization.Serializable

@Serializable
data class S3ParametersModel(
    val Bucket: String,
    val Key: String,
    val VersionId: String? = null
)
