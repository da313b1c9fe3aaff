/*
 * Response body holding one BeginTransferSessionResponseModel, exposed as value and serialized
 * under the "BeginTransferSession" key.
 */
package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.BeginTransferSessionResponseModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class OneBeginTransferSessionDefinition(
    @SerialName("BeginTransferSession")
    override val value: BeginTransferSessionResponseModel,
) : ResponseBody<BeginTransferSessionResponseModel>()
