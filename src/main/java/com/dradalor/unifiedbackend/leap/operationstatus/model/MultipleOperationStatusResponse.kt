package com.dradalor.unifiedbackend.leap.operationstatus.model

import com.dradalor.unifiedbackend.leap.common.response.body.LeapResponseBody
import com.dradalor.unifiedbackend.leap.common.response.body.SafeOperationStatusSerializer
import com.dradalor.unifiedbackend.leap.common.serializer.NonNullListSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The firmware-update version of the "OperationStatuses" body (read and pushed for
 * OperationStatusUrl); statuses that fail to decode are dropped.
 */
@Serializable
class MultipleOperationStatusResponse(
    @SerialName("OperationStatuses")
    @Serializable(with = OperationStatusesSerializer::class)
    override val value: List<LeapOperationStatusModel>
) : LeapResponseBody<List<LeapOperationStatusModel>>()

object OperationStatusesSerializer : NonNullListSerializer<LeapOperationStatusModel>(SafeOperationStatusSerializer)
