/*
 * Carries an operation's status reply as read-only JSON-bound values. The two list properties have
 * no defaults, so Kotlin callers must pass them explicitly, even as null.
 */
package com.dradalor.leaplib.leapmodel

import com.fasterxml.jackson.annotation.JsonProperty
import com.dradalor.leaplib.leapenum.OperationStatusEnum

data class LeapOperationStatusResponseModel(
    @JsonProperty("href")
    val href: String? = null,
    @JsonProperty("DeviceTransfers")
    val deviceTransferModels: List<LeapDeviceTransferModel>?,
    @JsonProperty("DeviceFirmwareUploads")
    val deviceFirmwareUploads: List<LeapDeviceFirmwareUploadModel>?,
    @JsonProperty("Status")
    val status: OperationStatusEnum? = null
)
