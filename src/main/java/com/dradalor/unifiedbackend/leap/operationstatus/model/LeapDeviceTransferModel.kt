package com.dradalor.unifiedbackend.leap.operationstatus.model

import com.dradalor.unifiedbackend.leap.ResourceHref
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Device Transfer
 */
@Serializable
data class LeapDeviceTransferModel(
    @SerialName("Device")
    val device: ResourceHref? = null,

    @SerialName("Status")
    val state: OperationStateEnum,

    @SerialName("Steps")
    val deviceTransferSteps: LeapStepsModel? = null,
)
