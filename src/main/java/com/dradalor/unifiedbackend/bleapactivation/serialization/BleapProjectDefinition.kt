/*
 * Wraps one BleapProject under the serialized key "Project", usable wherever a BleapBody is
 * expected.
 */
package com.dradalor.unifiedbackend.bleapactivation.serialization

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BleapProjectDefinition(
    @SerialName("Project") val project: BleapProject,
) : BleapBody
