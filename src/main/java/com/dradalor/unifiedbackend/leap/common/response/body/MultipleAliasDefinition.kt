/*
 * A response body whose value is a list of alias models.
 */
package com.dradalor.unifiedbackend.leap.common.response.body

import com.dradalor.unifiedbackend.leap.common.model.LeapAliasModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class MultipleAliasDefinition(
    @SerialName("Aliases")
    @Serializable(with = SafeAliasesSerializer::class)
    override val value: List<LeapAliasModel>,
) : LeapResponseBody<List<LeapAliasModel>>()
