/*
 * Wraps a list of OperationStatusModel as a ResponseBody value, written and read under the
 * serialized name OperationStatuses.
 */
package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.OperationStatusModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Marked internal, so only this module can use this class.
 */
@Serializable
internal class MultipleOperationStatusResponse(
    @SerialName("OperationStatuses")
    @Serializable(with = SafeOperationStatusesSerializer::class)
    override val value: List<OperationStatusModel>,
) : ResponseBody<List<OperationStatusModel>>()
