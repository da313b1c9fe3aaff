/*
 * Holds one firmware update session read from JSON, exposing its href through LeapHrefModel and
 * optionally linking a file package destination and device upload progress resources.
 */
package com.dradalor.unifiedbackend.firmwareupdate.data.model

import com.dradalor.unifiedbackend.leap.ResourceHref
import com.dradalor.unifiedbackend.leap.common.LeapHrefModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * If the PascalCase keys are absent, both nested properties fall back to their null defaults.
 */
@Serializable
data class FirmwareUpdateSessionResourceModel(
    override val href: String, // This will be deserialized from the "href" property.
    @SerialName("FilePackageDestination") val filePackageDestination: FilePackageDestinationResourceModel? = null,
    @SerialName("DeviceFirmwareUploadProgress") val deviceFirmwareUploadProgress: List<ResourceHref>? = null,
) : LeapHrefModel
