/*
 * Reports a firmware upload as its device references, an operation status and its steps, bound to
 * JSON by Jackson.
 */
package com.dradalor.leaplib.leapmodel

import com.fasterxml.jackson.annotation.JsonProperty
import com.dradalor.leaplib.leapenum.OperationStatusEnum

/**
 * Every property is nullable but has no default, so each argument must still be passed explicitly.
 */
data class LeapDeviceFirmwareUploadModel(
        @field:JsonProperty("Devices")
        val devices: List<LeapHrefModel>?,

        @field:JsonProperty("Status")
        val status: OperationStatusEnum?,

        @field:JsonProperty("Steps")
        val steps: LeapStepsModel?
)
