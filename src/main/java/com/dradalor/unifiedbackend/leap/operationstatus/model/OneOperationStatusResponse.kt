/*
 * Holds one LeapOperationStatusModel, read from or written to the JSON key "OperationStatus".
 */
package com.dradalor.unifiedbackend.leap.operationstatus.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OneOperationStatusResponse(
        @SerialName("OperationStatus")
        val operationStatus: LeapOperationStatusModel)
