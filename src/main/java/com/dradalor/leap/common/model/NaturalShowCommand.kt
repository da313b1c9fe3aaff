/*
 * Sealed command hierarchy decoded polymorphically from JSON, with the CommandType field selecting
 * the subclass.
 */
package com.dradalor.leap.common.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@Serializable
@JsonClassDiscriminator("CommandType")
sealed class NaturalShowCommand {

    @Serializable
    @SerialName("EditNaturalShowRamp")
    data class EditNaturalShowRamp(
        val EditNaturalShowRampParameters: EditNaturalShowRampParameters?
    ) : NaturalShowCommand()
}
