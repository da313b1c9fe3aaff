/*
 * Response body carrying a LoadController list, serialized under the JSON key LoadControllers.
 */
package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.LoadController
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The value overrides ResponseBody's and goes through SafeLoadControllersSerializer.
 */
@Serializable
class MultipleLoadControllerDefinition(
    @SerialName("LoadControllers")
    @Serializable(with = SafeLoadControllersSerializer::class)
    override val value: List<LoadController>
) : ResponseBody<List<LoadController>>()
