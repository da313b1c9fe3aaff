/*
 * Models a command serialized polymorphically, where a JSON CommandType field picks the subclass
 * to decode.
 */
package com.dradalor.leap.common.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@Serializable
@JsonClassDiscriminator("CommandType")
sealed class GenerateLogPackageCommand() {
    /**
     * Chosen when CommandType equals GenerateLogPackage.
     */
    @Serializable
    @SerialName("GenerateLogPackage")
    data class GenerateLogPackage(
            val GenerateLogPackageParameters: GenerateLogPackageParameters
    ) : GenerateLogPackageCommand()
}
