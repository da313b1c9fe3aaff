/*
 * Serializable alias holding a name and a ResponseUrl-typed LeapResource, mapped by SerialName to
 * capitalized keys Name and Resource.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.LeapResource
import com.dradalor.leap.common.url.base.ResponseUrl
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AliasModel(
    @SerialName("Name")
    val name: String,
    @SerialName("Resource")
    val resource: LeapResource<ResponseUrl>,
)
