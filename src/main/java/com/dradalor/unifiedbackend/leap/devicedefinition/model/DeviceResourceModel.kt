/*
 * Describes one device resource for kotlinx.serialization and maps capitalized keys such as Name
 * and SerialNumber onto its properties.
 */
package com.dradalor.unifiedbackend.leap.devicedefinition.model

import com.dradalor.unifiedbackend.leap.ResourceHref
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only href and Name are required, and the other fields default to null when their keys are
 * absent.
 */
@Serializable
class DeviceResourceModel(
    val href: String,
    @SerialName("Name") val name: String,
    @SerialName("SerialNumber") val serialNumber: Long? = null,
    @SerialName("AssociatedArea") val associatedArea: ResourceHref? = null,
    @SerialName("FirmwareImage") val firmwareImage: FirmwareImageResourceModel? = null
)
