/*
 * Wraps LoadController entries as a LeapResponseBody whose value is read and written under the key
 * LoadControllers via SafeLoadControllersSerializer, not the default.
 */
package com.dradalor.unifiedbackend.leap.common.response.body

import com.dradalor.unifiedbackend.leap.common.model.LoadController
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
class MultipleLoadControllerDefinition(
    @SerialName("LoadControllers")
    @Serializable(with = SafeLoadControllersSerializer::class)
    override val value: List<LoadController>,
) : LeapResponseBody<List<LoadController>>()
