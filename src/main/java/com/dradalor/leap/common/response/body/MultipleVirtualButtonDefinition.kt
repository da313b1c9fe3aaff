/*
 * Response body that carries a list of virtual buttons, serialized under the field name
 * "VirtualButtons".
 */
package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.VirtualButtonModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SafeVirtualButtonsSerializer takes the place of the default list serializer for value.
 */
@Serializable
class MultipleVirtualButtonDefinition(
    @SerialName("VirtualButtons")
    @Serializable(with = SafeVirtualButtonsSerializer::class)
    override val value: List<VirtualButtonModel>,
) : ResponseBody<List<VirtualButtonModel>>()
