/*
 * Serializable model of a firmware operation's status: the required Status state plus optional
 * device references and transfer steps, which default to null when absent.
 */
package com.dradalor.unifiedbackend.leap.operationstatus.model

import com.dradalor.unifiedbackend.leap.ResourceHref

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LeapDeviceFirmwareOperationModel(
    @SerialName("Devices")
    val devices: List<ResourceHref>? = null,
    @SerialName("Status")
    val state: OperationStateEnum,
    @SerialName("Steps")
    val deviceTransferSteps: LeapStepsModel? = null
)
