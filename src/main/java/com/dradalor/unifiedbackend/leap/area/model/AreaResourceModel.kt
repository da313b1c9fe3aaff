/*
 * Models one area decoded from JSON. The capitalized JSON keys map to Kotlin fields, and the
 * area's own href is exposed through LeapHrefModel.
 */
package com.dradalor.unifiedbackend.leap.area.model

import com.dradalor.unifiedbackend.leap.ResourceHref
import com.dradalor.unifiedbackend.leap.common.LeapHrefModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Parent, AssociatedDevices and IsLeaf default to null, so JSON without those keys still decodes,
 * but Name is required.
 */
@Serializable
data class AreaResourceModel(
    override val href: String,
    @SerialName("Name")
    val name: String,
    @SerialName("Parent")
    val parent: ResourceHref? = null,
    @SerialName("AssociatedDevices")
    val associatedDevices: List<ResourceHref>? = null,
    @SerialName("IsLeaf")
    val isLeaf: Boolean? = null
) : LeapHrefModel
