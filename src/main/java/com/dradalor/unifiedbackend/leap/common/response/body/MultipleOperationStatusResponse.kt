/*
 * Carries operation statuses as a serializable response body under the JSON key OperationStatuses.
 */
package com.dradalor.unifiedbackend.leap.common.response.body

import com.dradalor.unifiedbackend.leap.common.model.LeapOperationStatusModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The list is read and written by SafeOperationStatusesSerializer, not the default list
 * serializer.
 */
@Serializable
class MultipleOperationStatusResponse(
    @SerialName("OperationStatuses")
    @Serializable(with = SafeOperationStatusesSerializer::class)
    override val value: List<LeapOperationStatusModel>
) : LeapResponseBody<List<LeapOperationStatusModel>>()
