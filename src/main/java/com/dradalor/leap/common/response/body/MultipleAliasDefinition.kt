/*
 * Holds a response body whose Aliases JSON key decodes, through SafeAliasesSerializer, into the
 * list given as value.
 */
package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.AliasModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class MultipleAliasDefinition(
    @SerialName("Aliases")
    @Serializable(SafeAliasesSerializer::class)
    override val value: List<AliasModel>
) : ResponseBody<List<AliasModel>>()
