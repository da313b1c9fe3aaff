/*
 * Models an expanded link node as its href plus the parent device, which is read from the "Parent"
 * key.
 */
package com.dradalor.unifiedbackend.leap.link.model

import com.dradalor.unifiedbackend.leap.devicedefinition.model.DeviceResourceModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class LinkNodeExpandedResourceModel(
    val href: String,
    @SerialName("Parent") val parent: DeviceResourceModel
)
