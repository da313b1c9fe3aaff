/*
 * Reports a device transfer as one device reference, an operation status and its steps, bound to
 * JSON by Jackson.
 */
package com.dradalor.leaplib.leapmodel

import com.fasterxml.jackson.annotation.JsonProperty
import com.dradalor.leaplib.leapenum.OperationStatusEnum

/**
 * Unlike the firmware upload model, status is non-nullable here, while device and steps may be
 * null.
 */
data class LeapDeviceTransferModel(
        @field:JsonProperty("Device")
        val device: LeapHrefModel?,

        @field:JsonProperty("Status")
        val status: OperationStatusEnum,

        @field:JsonProperty("Steps")
        val steps: LeapStepsModel?
)
