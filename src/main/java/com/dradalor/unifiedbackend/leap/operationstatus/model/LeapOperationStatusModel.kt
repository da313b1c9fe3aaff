/*
 * Holds a decoded operation status with a required href and Status; device transfers, firmware
 * uploads and installs, time metrics and priority default to null when absent.
 */
package com.dradalor.unifiedbackend.leap.operationstatus.model

import com.dradalor.unifiedbackend.leap.common.LeapHrefModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON key Status maps to the property state, and firmware uploads and installs share one
 * element type.
 */
@Serializable
data class LeapOperationStatusModel(
    override val href: String,
    @SerialName("DeviceTransfers") val deviceTransfers: List<LeapDeviceTransferModel>? = null,
    @SerialName("DeviceFirmwareUploads") val deviceFirmwareUploads: List<LeapDeviceFirmwareOperationModel>? = null,
    @SerialName("DeviceFirmwareInstalls") val deviceFirmwareInstalls: List<LeapDeviceFirmwareOperationModel>? = null,
    @SerialName("Status") val state: OperationStateEnum,
    @SerialName("TimeMetrics") val timeMetrics: LeapTimeMetricsModel? = null,
    @SerialName("Priority") val priority: LeapPriorityModel? = null
) : LeapHrefModel
