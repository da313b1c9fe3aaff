/*
 * Wraps load controller statuses as a serializable response body.
 */
package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.LoadControllerStatus
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serialized under "LoadControllerStatuses" with a custom list serializer; the list is exposed as
 * the base body's value.
 */
@Serializable
class MultipleLoadControllerStatus(
    @SerialName("LoadControllerStatuses")
    @Serializable(SafeLoadControllerStatusesSerializer::class)
    override val value: List<LoadControllerStatus>
) : ResponseBody<List<LoadControllerStatus>>()
