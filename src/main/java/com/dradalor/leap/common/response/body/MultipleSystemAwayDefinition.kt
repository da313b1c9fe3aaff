/*
 * Wraps a list of system-away models as a serializable response body, mapped to the SystemAways
 * key and exposed through the inherited value.
 */
package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.SystemAwayModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class MultipleSystemAwayDefinition(
    @SerialName("SystemAways")
    @Serializable(with = SafeSystemAwaysSerializer::class)
    override val value: List<SystemAwayModel>
) : ResponseBody<List<SystemAwayModel>>()
